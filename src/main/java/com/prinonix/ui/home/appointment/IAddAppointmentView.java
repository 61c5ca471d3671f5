/*
 * Declares the screen contract for adding an appointment: refreshing the UI, marking a chosen
 * agent and showing the available agents.
 */
package com.prinonix.ui.home.appointment;

import com.prinonix.model.response.GetAvailableAgentsResp;
import com.prinonix.ui.base.iBaseView;

import java.util.List;

public interface IAddAppointmentView extends iBaseView {

    void UpdateUI();

    void setSelected(String agentId, String agent_name);


    void showAvailableAgents(List<GetAvailableAgentsResp.DataBean> listofAgentData);


}
