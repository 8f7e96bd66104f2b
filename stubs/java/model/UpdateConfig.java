/*
 * Stand-in for the update library's UpdateConfig, which no registry serves here.
 * Own code written from the app's caller (LoginViewModel): the update settings. The stand-in
 * reads force and notifyImgRes (the dialog's icon); it checks neither the network nor the md5,
 * so checkWifi and needCheckMd5 are taken and not kept.
 */
package model;

public class UpdateConfig {
    private int notifyImgRes;
    private boolean force;

    public void setCheckWifi(boolean checkWifi) {
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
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
