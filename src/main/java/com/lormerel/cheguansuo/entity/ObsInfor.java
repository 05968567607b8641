/*
 * Holds a diagnostic result: success, info, err and fraction as Strings, a list of Data entries
 * with code, code text and description, and a list of ObdData summaries. Both item types carry a
 * sysId field.
 */
package com.lormerel.cheguansuo.entity;

import java.util.List;

public class ObsInfor {
	/**
	 * success is a String, not a boolean, so callers compare its text rather than test a flag.
	 */
	public String success, info, err, fraction;
	public List<Data> data;
	public List<ObdData> obdSys;

	public ObsInfor(String success, String info, String err, String fraction, List<Data> data, List<ObdData> obdSys) {
		super();
		this.success = success;
		this.info = info;
		this.err = err;
		this.fraction = fraction;
		this.data = data;
		this.obdSys = obdSys;
	}

	@Override
	public String toString() {
		return "ObsInfor [success=" + success + ", info=" + info + ", err=" + err + ", fraction=" + fraction + ", data="
				+ data + ", obdSys=" + obdSys + "]";
	}

	/**
	 * Inner class with only the default constructor, so every field starts null until set.
	 */
	public class Data {
		public String id, obdcode, obdcodestr, obddescription;
		public String sysId;

		@Override
		public String toString() {
			return "Data [id=" + id + ", obdcode=" + obdcode + ", obdcodestr=" + obdcodestr + ", obddescription="
					+ obddescription + ", sysId=" + sysId + "]";
		}

	}

	/**
	 * obdCount is held as a String, so any numeric use needs parsing first.
	 */
	public class ObdData {
		public String sysId, obdTitle, obdCount, obddescription, obd;

		public ObdData(String sysId, String obdTitle, String obdCount, String obddescription, String obd) {
			this.sysId = sysId;
			this.obdTitle = obdTitle;
			this.obdCount = obdCount;
			this.obddescription = obddescription;
			this.obd = obd;
		}

		@Override
		public String toString() {
			return "ObdData [sysId=" + sysId + ", obdTitle=" + obdTitle + ", obdCount=" + obdCount + ", obddescription="
					+ obddescription + ", obd=" + obd + "]";
		}

	}
}
