/*
 * Public-field holder for one menu entry: four int layout values, two int flags and a remarts
 * string, printed together by toString.
 */
package com.lormerel.cheguansuo.entity;

public class MainMenu {
	public int ic, resString, dec, position;// 展示布局的参数
	public int isMome, isHidden;// 0代表否,1代表是
	public String remarts;

	@Override
	public String toString() {
		return "MainMenu [ic=" + ic + ", resString=" + resString + ", dec=" + dec + ", position=" + position
				+ ", isMome=" + isMome + ", isHidden=" + isHidden + ", remarts=" + remarts + "]";
	}

}
