/*
 * Runs a full tracing session. It starts the tracer, sends two statements through execute, stops
 * it, sends a third statement, prints each recorded statement with its first stack frame, and then
 * clears the list. PrintingListener only announces the start and the stop.
 */
import ru.fentetec.ibso.sqltrace.SqlTraceElement;
import ru.fentetec.ibso.sqltrace.SqlTraceListener;
import ru.fentetec.ibso.sqltrace.SqlTracer;

/**
 * Пример вызывающего кода: слой доступа к данным передаёт каждый запрос в
 * SqlTracer, слушатель зарегистрирован в example/META-INF/services.
 */
public class SqlTraceExample {

	public static class PrintingListener implements SqlTraceListener {
		public void onStart() {
			System.out.println("listener: tracing starts");
		}

		public void onStop() {
			System.out.println("listener: tracing stopped");
		}
	}

	static void execute(String sql) {
		SqlTracer.getInstance().trace(sql);
	}

	public static void main(String[] args) {
		SqlTracer tracer = SqlTracer.getInstance();
		tracer.start();
		execute("select id, name from client where id = ?");
		execute("update account set balance = ? where id = ?");
		tracer.stop();
		// This statement is sent after stop, so the tests' behaviour means it is missing from the
		// printed trace.
		execute("delete from audit");
		for (SqlTraceElement e : tracer.getTrace()) {
			System.out.println(e.getSql() + "  <- " + e.getStackTrace()[0]);
		}
		tracer.clear();
		System.out.println("after clear: " + tracer.getTrace().length);
	}
}
