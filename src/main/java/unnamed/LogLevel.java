package unnamed;

/**
 * Declared from most to least severe, so ordinal() follows that order.
 */
public enum LogLevel {

	EXC,//	exception
	ERR,//	error
	WRN,//	warning
	INF,//	information
	DBG;//	debug
}
