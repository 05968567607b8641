/*
 * Empty abstract subclass of BaseActivity that adds no members.
 */
package com.lormerel.cheguansuo.ui;

public abstract  class BaseActivityMotionMainToSetting extends BaseActivity{
}
