/*
 * Plain holder for the battery and brightness snapshot filled by PowerActivity's receiver.
 */
package jp.obtenor.app.kanahei.memory.controller;

class PowerModel {
    public float mBatteryMha;
    public boolean mIsAutoBrightness;
    public float mScreenBrightness;
    public float mScale;
    public float mLevel;
}
