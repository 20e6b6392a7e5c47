package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int id;
    public final String name;

    public NamedThreadFactory(String name, int i) {
        this.id = i;
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Id 0 makes a plain thread with the given name at priority 10, Thread.MAX_PRIORITY. Every
        // other id gets a plain thread with the given name.
        switch (this.id) {
            case 0:
                Thread thread = new Thread(runnable, this.name);
                thread.setPriority(10);
                return thread;
            default:
                return new Thread(runnable, this.name);
        }
    }
}
