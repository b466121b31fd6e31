/*
 * Stand-in digital output for RecordingIOIO (replaces a digital output pin of a real IOIO board).
 * It keeps the current value and every value written.
 */
package standin.ioio;

import ioio.lib.api.DigitalOutput;
import ioio.lib.api.exception.ConnectionLostException;

import java.util.ArrayList;
import java.util.List;

public class RecordingDigitalOutput implements DigitalOutput {

    private final RecordingIOIO board;
    private final int pin;
    private final List<Boolean> history = new ArrayList<Boolean>();
    private boolean value;
    private boolean closed;

    RecordingDigitalOutput(RecordingIOIO board, int pin, boolean startValue) {
        this.board = board;
        this.pin = pin;
        this.value = startValue;
    }

    public int getPin() {
        return pin;
    }

    /** The current value: the start value until write() is called. */
    public synchronized boolean getValue() {
        return value;
    }

    /** Every value passed to write(), oldest first. */
    public synchronized List<Boolean> getWrittenValues() {
        return new ArrayList<Boolean>(history);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void write(boolean val) throws ConnectionLostException {
        if (closed) {
            throw new IllegalStateException("Digital output is closed");
        }
        if (board.isConnectionLost()) {
            throw new ConnectionLostException();
        }
        value = val;
        history.add(val);
    }

    @Override
    public synchronized void close() {
        closed = true;
    }
}
