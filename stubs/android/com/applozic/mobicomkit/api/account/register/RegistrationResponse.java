// Stand-in for the Applozic chat SDK's RegistrationResponse: the chat server's answer to a registration.
package com.applozic.mobicomkit.api.account.register;

public class RegistrationResponse {
}
