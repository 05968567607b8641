// Stand-in for ShareSDK's Platform: only used as a parameter type (with its ShareParams).
package cn.sharesdk.framework;

public class Platform {

	public static class ShareParams {
	}
}
