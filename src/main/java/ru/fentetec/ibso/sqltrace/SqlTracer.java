package ru.fentetec.ibso.sqltrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class SqlTracer {
	private static SqlTracer instance = new SqlTracer();

	public static SqlTracer getInstance() {
		return instance;
	}

	private volatile boolean running = false;

	private List<SqlTraceElement> elements = new ArrayList<SqlTraceElement>();

	private Collection<SqlTraceListener> listeners = new ArrayList<SqlTraceListener>();

	{
		// Providers are loaded once, with the singleton, so ones added later are never seen.
		Iterator<SqlTraceListener> itr = ServiceLoader.load(SqlTraceListener.class).iterator();
		while (itr.hasNext()) {
			listeners.add(itr.next());
		}
	}

	private SqlTracer() {
	}

	/**
	 * Начать трассировку запросов.
	 */
	public void start() {
		// Listeners run while running is still false, so their queries are not traced. stop turns
		// tracing off before notifying for the same effect.
		fireOnStart();
		synchronized (elements) {
			running = true;
		}
	}

	/**
	 * Остановить трассировку запросов.
	 */
	public void stop() {
		synchronized (elements) {
			running = false;
		}
		fireOnStop();
	}

	/**
	 * Добавить новый sql запрос в трассируемый список.
	 * 
	 * @param sql - текст запроса.
	 */
	public void trace(String sql) {
		if (running) {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			// Drops the top three frames (getStackTrace, trace and its direct caller), so the
			// stored stack begins above the traced call.
			stack = Arrays.copyOfRange(stack, 3, stack.length);
			SqlTraceElement e = new SqlTraceElement(sql, stack);
			synchronized (elements) {
				elements.add(e);
			}
		}
	}

	/**
	 * Очистить трассируемый список запросов.
	 */
	public void clear() {
		synchronized (elements) {
			elements.clear();
		}
	}

	/**
	 * получение трассируемого списка запросов с их стэками.
	 * 
	 * @return Массив контейнеров с исходным sql запосом и стэком до трассировки.
	 */
	public SqlTraceElement[] getTrace() {
		synchronized (elements) {
			// Returns a copy, which is empty when nothing was traced.
			return elements.toArray(new SqlTraceElement[0]);
		}
	}

	private void fireOnStart() {
		for (SqlTraceListener listener : listeners) {
			listener.onStart();
		}
	}

	private void fireOnStop() {
		for (SqlTraceListener listener : listeners) {
			listener.onStop();
		}
	}

}
