/*
 * Stand-in SPI master for RecordingIOIO (replaces the SPI module of a real IOIO board). Every
 * write is kept as a copy of the bytes written, in a list per slave index; reads return zeros.
 */
package standin.ioio;

import ioio.lib.api.SpiMaster;
import ioio.lib.api.exception.ConnectionLostException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordingSpiMaster implements SpiMaster {

    private static final Result DONE = new Result() {
        @Override
        public void waitReady() {
        }
    };

    private final RecordingIOIO board;
    private final int misoPin;
    private final int mosiPin;
    private final int clkPin;
    private final int[] slaveSelectPins;
    private final Rate rate;
    private final List<List<byte[]>> writes = new ArrayList<List<byte[]>>();
    private boolean closed;

    RecordingSpiMaster(RecordingIOIO board, int misoPin, int mosiPin, int clkPin, int[] slaveSelectPins,
            Rate rate) {
        this.board = board;
        this.misoPin = misoPin;
        this.mosiPin = mosiPin;
        this.clkPin = clkPin;
        this.slaveSelectPins = slaveSelectPins.clone();
        this.rate = rate;
        for (int i = 0; i < slaveSelectPins.length; i++) {
            writes.add(new ArrayList<byte[]>());
        }
    }

    /** Copies of the bytes written to the given slave, oldest first. */
    public synchronized List<byte[]> getWrites(int slave) {
        return new ArrayList<byte[]>(writes.get(slave));
    }

    public int getMisoPin() {
        return misoPin;
    }

    public int getMosiPin() {
        return mosiPin;
    }

    public int getClkPin() {
        return clkPin;
    }

    public int[] getSlaveSelectPins() {
        return slaveSelectPins.clone();
    }

    public Rate getRate() {
        return rate;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public void writeRead(int slave, byte[] writeData, int writeSize, int totalSize, byte[] readData, int readSize)
            throws ConnectionLostException {
        record(slave, writeData, writeSize, totalSize, readData, readSize);
    }

    @Override
    public void writeRead(byte[] writeData, int writeSize, int totalSize, byte[] readData, int readSize)
            throws ConnectionLostException {
        record(0, writeData, writeSize, totalSize, readData, readSize);
    }

    /**
     * Records the write at once and returns DONE, whose waitReady() never blocks, whereas the real
     * asynchronous call returns a result that waits for the board.
     */
    @Override
    public Result writeReadAsync(int slave, byte[] writeData, int writeSize, int totalSize, byte[] readData,
            int readSize) throws ConnectionLostException {
        record(slave, writeData, writeSize, totalSize, readData, readSize);
        return DONE;
    }

    private synchronized void record(int slave, byte[] writeData, int writeSize, int totalSize, byte[] readData,
            int readSize) throws ConnectionLostException {
        if (closed) {
            throw new IllegalStateException("SPI master is closed");
        }
        if (board.isConnectionLost()) {
            throw new ConnectionLostException();
        }
        if (slave < 0 || slave >= writes.size()) {
            throw new IllegalArgumentException("No slave " + slave);
        }
        if (writeSize < 0 || writeSize > totalSize || readSize < 0 || readSize > totalSize
                || (writeSize > 0 && (writeData == null || writeData.length < writeSize))
                || (readSize > 0 && (readData == null || readData.length < readSize))) {
            throw new IllegalArgumentException("Bad sizes: write " + writeSize + ", read " + readSize
                    + ", total " + totalSize);
        }
        writes.get(slave).add(writeSize == 0 ? new byte[0] : Arrays.copyOf(writeData, writeSize));
        // The read buffer is filled with zeros in this stub, where the real SPI master fills it
        // with the bytes clocked in on MISO.
        if (readSize > 0) {
            Arrays.fill(readData, 0, readSize, (byte) 0);
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
    }
}
