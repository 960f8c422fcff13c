/*
 * Process-wide list of frame logs, created eagerly; add and clear lock on the instance, so calls
 * from different threads do not interleave.
 */
package app.liveness.sdk.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测日志，每次开始检测时清空
 */
public class LogManager {
    private static final LogManager instance = new LogManager();
    private final List<DetectionLog> logs = new ArrayList<>();

    public static LogManager getInstance() {
        return instance;
    }

    public synchronized void add(DetectionLog log) {
        logs.add(log);
    }

    public synchronized void clear() {
        logs.clear();
    }
}
