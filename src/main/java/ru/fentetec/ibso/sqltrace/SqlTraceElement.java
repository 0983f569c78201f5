package ru.fentetec.ibso.sqltrace;

/**
 * Представляет один шаг трассировки выполнения SQL запросов.
 * 
 */
public class SqlTraceElement {

	private String sql;

	private StackTraceElement[] stack;

	/**
	 * Both values are kept as given. The array is not copied, so a caller's changes to it show in
	 * getStackTrace.
	 */
	SqlTraceElement(String sql, StackTraceElement[] stack) {
		this.sql = sql;
		this.stack = stack;
	}

	/**
	 * Возвращает исходный текст запроса.
	 * 
	 * @return Возвращает исходный текст запроса.
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * Возвращает стэк вызовов, соответствующий шагу трассировки в коде (до начала
	 * трассировки).
	 * 
	 * @return Возвращает стэк вызовов, соответствующий шагу трассировки в коде (до
	 *         начала трассировки).
	 */
	public StackTraceElement[] getStackTrace() {
		return stack;
	}
}
