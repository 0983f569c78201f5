package ru.fentetec.ibso.sqltrace;

/**
 * Связывание трассировки SQL запросов с обработкой внешних событий с
 * помощью ServiceLoader, файла META-INF/services/ru.fentetec.ibso.sqltrace.SqlTraceListener
 * в jar, его размещения в classpath. В файле указать FQN реализации.
 * 
 */
public interface SqlTraceListener {
	/**
	 * Called before tracing turns on. onStop is called after it turns off.
	 */
	public void onStart();
	public void onStop();
}
