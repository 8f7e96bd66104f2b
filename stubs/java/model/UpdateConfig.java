/*
 * Stand-in for the update library's UpdateConfig, which no registry serves here.
 * Own code written from the app's caller (LoginViewModel): the update settings. The stand-in
 * reads force, needCheckMd5 and notifyImgRes (the dialog's icon); checkWifi is kept only.
 */
package model;

public class UpdateConfig {
    private boolean checkWifi;
    private boolean needCheckMd5;
    private int notifyImgRes;
    private boolean force;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public boolean isNeedCheckMd5() {
        return needCheckMd5;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public int getNotifyImgRes() {
        return notifyImgRes;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
