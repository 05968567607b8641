/*
 * Three public Strings, voicetype, remarts and resVoiceType, all printed by toString.
 */
package com.lormerel.cheguansuo.entity;

public class VoiceType {
	public String voicetype, remarts, resVoiceType;

	@Override
	public String toString() {
		return "VoiceType [voicetype=" + voicetype + ", remarts=" + remarts + ", resVoiceType=" + resVoiceType + "]";
	}

}
