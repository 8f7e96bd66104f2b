/*
 * Stand-in for the update library's UiConfig, which no registry serves here.
 * Own code written from the app's caller (LoginViewModel): the dialog style name, kept only;
 * the stand-in shows one plain dialog.
 */
package model;

public class UiConfig {
    private String uiType;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
