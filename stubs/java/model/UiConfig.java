/*
 * Stand-in for the update library's UiConfig, which no registry serves here.
 * Own code written from the app's caller (LoginViewModel): the stand-in shows one plain dialog,
 * so the style name is taken and not kept.
 */
package model;

public class UiConfig {

    public void setUiType(String uiType) {
    }
}
