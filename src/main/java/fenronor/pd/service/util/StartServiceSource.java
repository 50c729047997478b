package fenronor.pd.service.util;

/**
 * What started the PD service; handed to the service with each start.
 */
public enum StartServiceSource
{
   BOOT, USER, ALARM, APP
}
