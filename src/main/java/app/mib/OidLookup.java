package app.mib;

import app.asn1.Oid;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Name and OID table of the UPS-MIB (RFC 1628, mib-2 33): the objects of the upsIdent, upsBattery,
 * upsInput, upsOutput, upsBypass, upsAlarm, upsTest, upsControl and upsConfig groups, the
 * well-known alarms and tests, and the traps.
 *
 * A walk steps over the instances of the objects in OID order: ".0" for a scalar and one row per
 * line (1 to LINES) or per alarm (1 to ALARMS) for a table column. Keys are dotted OIDs.
 */
public final class OidLookup {

	/** The UPS-MIB, 1.3.6.1.2.1.33. */
	public static final String UPS_MIB = "1.3.6.1.2.1.33";

	/** Rows read from the input, output and bypass tables: up to three phases. */
	public static final int LINES = 3;

	/** Rows read from the alarm table: as many as the well-known alarms. */
	public static final int ALARMS = 24;

	private static final int NODE = 0;
	private static final int SCALAR = 1;
	private static final int LINE_COLUMN = 2;
	private static final int ALARM_COLUMN = 3;

	/** Name, OID below UPS_MIB and kind of every entry, in MIB order. */
	private static final Object[][] TABLE = {
		{"upsMIB", "", NODE},
		{"upsObjects", "1", NODE},

		{"upsIdent", "1.1", NODE},
		{"upsIdentManufacturer", "1.1.1", SCALAR},
		{"upsIdentModel", "1.1.2", SCALAR},
		{"upsIdentUPSSoftwareVersion", "1.1.3", SCALAR},
		{"upsIdentAgentSoftwareVersion", "1.1.4", SCALAR},
		{"upsIdentName", "1.1.5", SCALAR},
		{"upsIdentAttachedDevices", "1.1.6", SCALAR},

		{"upsBattery", "1.2", NODE},
		{"upsBatteryStatus", "1.2.1", SCALAR},
		{"upsSecondsOnBattery", "1.2.2", SCALAR},
		{"upsEstimatedMinutesRemaining", "1.2.3", SCALAR},
		{"upsEstimatedChargeRemaining", "1.2.4", SCALAR},
		{"upsBatteryVoltage", "1.2.5", SCALAR},
		{"upsBatteryCurrent", "1.2.6", SCALAR},
		{"upsBatteryTemperature", "1.2.7", SCALAR},

		{"upsInput", "1.3", NODE},
		{"upsInputLineBads", "1.3.1", SCALAR},
		{"upsInputNumLines", "1.3.2", SCALAR},
		{"upsInputTable", "1.3.3", NODE},
		{"upsInputEntry", "1.3.3.1", NODE},
		{"upsInputLineIndex", "1.3.3.1.1", LINE_COLUMN},
		{"upsInputFrequency", "1.3.3.1.2", LINE_COLUMN},
		{"upsInputVoltage", "1.3.3.1.3", LINE_COLUMN},
		{"upsInputCurrent", "1.3.3.1.4", LINE_COLUMN},
		{"upsInputTruePower", "1.3.3.1.5", LINE_COLUMN},

		{"upsOutput", "1.4", NODE},
		{"upsOutputSource", "1.4.1", SCALAR},
		{"upsOutputFrequency", "1.4.2", SCALAR},
		{"upsOutputNumLines", "1.4.3", SCALAR},
		{"upsOutputTable", "1.4.4", NODE},
		{"upsOutputEntry", "1.4.4.1", NODE},
		{"upsOutputLineIndex", "1.4.4.1.1", LINE_COLUMN},
		{"upsOutputVoltage", "1.4.4.1.2", LINE_COLUMN},
		{"upsOutputCurrent", "1.4.4.1.3", LINE_COLUMN},
		{"upsOutputPower", "1.4.4.1.4", LINE_COLUMN},
		{"upsOutputPercentLoad", "1.4.4.1.5", LINE_COLUMN},

		{"upsBypass", "1.5", NODE},
		{"upsBypassFrequency", "1.5.1", SCALAR},
		{"upsBypassNumLines", "1.5.2", SCALAR},
		{"upsBypassTable", "1.5.3", NODE},
		{"upsBypassEntry", "1.5.3.1", NODE},
		{"upsBypassLineIndex", "1.5.3.1.1", LINE_COLUMN},
		{"upsBypassVoltage", "1.5.3.1.2", LINE_COLUMN},
		{"upsBypassCurrent", "1.5.3.1.3", LINE_COLUMN},
		{"upsBypassPower", "1.5.3.1.4", LINE_COLUMN},

		{"upsAlarm", "1.6", NODE},
		{"upsAlarmsPresent", "1.6.1", SCALAR},
		{"upsAlarmTable", "1.6.2", NODE},
		{"upsAlarmEntry", "1.6.2.1", NODE},
		{"upsAlarmId", "1.6.2.1.1", ALARM_COLUMN},
		{"upsAlarmDescr", "1.6.2.1.2", ALARM_COLUMN},
		{"upsAlarmTime", "1.6.2.1.3", ALARM_COLUMN},
		{"upsWellKnownAlarms", "1.6.3", NODE},
		{"upsAlarmBatteryBad", "1.6.3.1", NODE},
		{"upsAlarmOnBattery", "1.6.3.2", NODE},
		{"upsAlarmLowBattery", "1.6.3.3", NODE},
		{"upsAlarmDepletedBattery", "1.6.3.4", NODE},
		{"upsAlarmTempBad", "1.6.3.5", NODE},
		{"upsAlarmInputBad", "1.6.3.6", NODE},
		{"upsAlarmOutputBad", "1.6.3.7", NODE},
		{"upsAlarmOutputOverload", "1.6.3.8", NODE},
		{"upsAlarmOnBypass", "1.6.3.9", NODE},
		{"upsAlarmBypassBad", "1.6.3.10", NODE},
		{"upsAlarmOutputOffAsRequested", "1.6.3.11", NODE},
		{"upsAlarmUpsOffAsRequested", "1.6.3.12", NODE},
		{"upsAlarmChargerFailed", "1.6.3.13", NODE},
		{"upsAlarmUpsOutputOff", "1.6.3.14", NODE},
		{"upsAlarmUpsSystemOff", "1.6.3.15", NODE},
		{"upsAlarmFanFailure", "1.6.3.16", NODE},
		{"upsAlarmFuseFailure", "1.6.3.17", NODE},
		{"upsAlarmGeneralFault", "1.6.3.18", NODE},
		{"upsAlarmDiagnosticTestFailed", "1.6.3.19", NODE},
		{"upsAlarmCommunicationsLost", "1.6.3.20", NODE},
		{"upsAlarmAwaitingPower", "1.6.3.21", NODE},
		{"upsAlarmShutdownPending", "1.6.3.22", NODE},
		{"upsAlarmShutdownImminent", "1.6.3.23", NODE},
		{"upsAlarmTestInProgress", "1.6.3.24", NODE},

		{"upsTest", "1.7", NODE},
		{"upsTestId", "1.7.1", SCALAR},
		{"upsTestSpinLock", "1.7.2", SCALAR},
		{"upsTestResultsSummary", "1.7.3", SCALAR},
		{"upsTestResultsDetail", "1.7.4", SCALAR},
		{"upsTestStartTime", "1.7.5", SCALAR},
		{"upsTestElapsedTime", "1.7.6", SCALAR},
		{"upsWellKnownTests", "1.7.7", NODE},
		{"upsTestNoTestsInitiated", "1.7.7.1", NODE},
		{"upsTestAbortTestInProgress", "1.7.7.2", NODE},
		{"upsTestGeneralSystemsTest", "1.7.7.3", NODE},
		{"upsTestQuickBatteryTest", "1.7.7.4", NODE},
		{"upsTestDeepBatteryCalibration", "1.7.7.5", NODE},

		{"upsControl", "1.8", NODE},
		{"upsShutdownType", "1.8.1", SCALAR},
		{"upsShutdownAfterDelay", "1.8.2", SCALAR},
		{"upsStartupAfterDelay", "1.8.3", SCALAR},
		{"upsRebootWithDuration", "1.8.4", SCALAR},
		{"upsAutoRestart", "1.8.5", SCALAR},

		{"upsConfig", "1.9", NODE},
		{"upsConfigInputVoltage", "1.9.1", SCALAR},
		{"upsConfigInputFreq", "1.9.2", SCALAR},
		{"upsConfigOutputVoltage", "1.9.3", SCALAR},
		{"upsConfigOutputFreq", "1.9.4", SCALAR},
		{"upsConfigOutputVA", "1.9.5", SCALAR},
		{"upsConfigOutputPower", "1.9.6", SCALAR},
		{"upsConfigLowBattTime", "1.9.7", SCALAR},
		{"upsConfigAudibleStatus", "1.9.8", SCALAR},
		{"upsConfigLowVoltageTransferPoint", "1.9.9", SCALAR},
		{"upsConfigHighVoltageTransferPoint", "1.9.10", SCALAR},

		{"upsTraps", "2", NODE},
		{"upsTrapOnBattery", "2.1", NODE},
		{"upsTrapTestCompleted", "2.2", NODE},
		{"upsTrapAlarmEntryAdded", "2.3", NODE},
		{"upsTrapAlarmEntryRemoved", "2.4", NODE},
	};

	/** The instances a walk steps over, in OID order. */
	private static final String[] INSTANCES;

	/** Where every walk ends: upsTraps, the first OID after all objects. */
	private static final String END = UPS_MIB + ".2";

	private static final Comparator ORDER = new Comparator() {
		public int compare(Object a, Object b) {
			return compareOids((String) a, (String) b);
		}
	};

	static {
		Vector instances = new Vector();
		for (int i = 0; i < TABLE.length; i++) {
			String oid = oidOf(i);
			switch (((Integer) TABLE[i][2]).intValue()) {
				case SCALAR:
					instances.addElement(oid + ".0");
					break;
				case LINE_COLUMN:
					for (int row = 1; row <= LINES; row++)
						instances.addElement(oid + "." + row);
					break;
				case ALARM_COLUMN:
					for (int row = 1; row <= ALARMS; row++)
						instances.addElement(oid + "." + row);
					break;
			}
		}
		INSTANCES = (String[]) instances.toArray(new String[instances.size()]);
		Arrays.sort(INSTANCES, ORDER);
	}

	private OidLookup() {
	}

	private static String oidOf(int entry) {
		String sub = (String) TABLE[entry][1];
		return sub.length() == 0 ? UPS_MIB : UPS_MIB + "." + sub;
	}

	/**
	 * Dotted OID of a UPS-MIB name, with any instance suffix kept: "upsShutdownAfterDelay.0" gives
	 * "1.3.6.1.2.1.33.1.8.2.0". A dotted OID is returned as it is; an unknown name gives null.
	 */
	public static String resolve(String name) {
		name = name.trim();
		if (name.length() > 0 && (Character.isDigit(name.charAt(0)) || name.charAt(0) == '.'))
			return new Oid(name).toString();
		int dot = name.indexOf('.');
		String base = dot < 0 ? name : name.substring(0, dot);
		String suffix = dot < 0 ? "" : name.substring(dot);
		for (int i = 0; i < TABLE.length; i++) {
			if (TABLE[i][0].equals(base))
				return oidOf(i) + suffix;
		}
		return null;
	}

	/**
	 * Name of a dotted OID by its longest known prefix, with the rest as suffix:
	 * "1.3.6.1.2.1.33.1.3.3.1.3.2" gives "upsInputVoltage.2". An OID outside the UPS-MIB is
	 * returned as it is.
	 */
	public static String lookup(String oid) {
		oid = new Oid(oid).toString();
		int best = -1;
		for (int i = 0; i < TABLE.length; i++) {
			String known = oidOf(i);
			if ((oid.equals(known) || oid.startsWith(known + "."))
					&& (best < 0 || known.length() > oidOf(best).length()))
				best = i;
		}
		if (best < 0)
			return oid;
		return TABLE[best][0] + oid.substring(oidOf(best).length());
	}

	/**
	 * Walk key of a name or dotted OID: the instance itself, or for a group, a table or a column
	 * the first instance in it (the first instance at or after its OID), or endOid's key when no
	 * instance follows.
	 */
	public static String parse(String oid) {
		String key = resolve(oid);
		if (key == null)
			throw new IllegalArgumentException("unknown UPS-MIB name " + oid);
		for (int i = 0; i < INSTANCES.length; i++) {
			if (compareOids(INSTANCES[i], key) >= 0)
				return INSTANCES[i];
		}
		return END;
	}

	/**
	 * The instance that follows key in OID order, or endOid's key after the last one.
	 */
	public static String next(String key) {
		for (int i = 0; i < INSTANCES.length; i++) {
			if (compareOids(INSTANCES[i], key) > 0)
				return INSTANCES[i];
		}
		return END;
	}

	/** First object of the whole walk: the upsIdent group. */
	public static String startOid() {
		return "upsIdent";
	}

	/** End of the whole walk (not read): upsTraps, just after the upsConfig group. */
	public static String endOid() {
		return "upsTraps";
	}

	/** Compares two dotted OIDs number by number; a prefix comes first. */
	private static int compareOids(String a, String b) {
		int[] x = new Oid(a).getValues();
		int[] y = new Oid(b).getValues();
		for (int i = 0; i < x.length && i < y.length; i++) {
			if (x[i] != y[i])
				return x[i] < y[i] ? -1 : 1;
		}
		return x.length - y.length;
	}
}
