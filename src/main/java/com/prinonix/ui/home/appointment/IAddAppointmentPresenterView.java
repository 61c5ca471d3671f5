/*
 * Declares the callbacks an add-appointment presenter view exposes: agent selection, the request
 * for available agents, the loaded agent list, failure and feedback.
 */
package com.prinonix.ui.home.appointment;

import com.prinonix.model.request.GetAvailableAgentsReq;
import com.prinonix.model.response.GetAvailableAgentsResp;

import java.util.List;

public interface IAddAppointmentPresenterView {

    void onAgentClicked(String agentId, String agent_name);

    void getAvailableAgent(GetAvailableAgentsReq getAvlAgentReq);

    void getagentlist(List<GetAvailableAgentsResp.DataBean> listofAgentData);

    void onFailure();

    void getFeedback(String feedback);


}
