/*
 * Carries no fields; serves as the payload type of the authorization-check result.
 */
package com.ui.menu1.bean;

public class CheckAuth {
}
