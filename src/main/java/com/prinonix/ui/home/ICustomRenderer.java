/*
 * Map cluster item adding a cluster type, background, title and object string.
 */
package com.prinonix.ui.home;

import com.google.maps.android.clustering.ClusterItem;

public interface ICustomRenderer extends ClusterItem {
    int getClusterType();

    int getItemBackground();

    String getTitle();

    String getObject();
}
