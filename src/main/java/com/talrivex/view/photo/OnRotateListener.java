/*
 * Single-method callback that receives an angle plus px and py coordinates.
 */
package com.talrivex.view.photo;

interface OnRotateListener {
    void onRotate(float angle, float px, float py);
}
