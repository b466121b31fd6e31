/*
 * Stand-in IOIO board: a plain implementation of ioio.lib.api.IOIO (IOIOLibCore 5.07) that talks
 * to no hardware. It replaces the real board behind the app's IOIO connection, so that a looper
 * such as IoioLightLooper can be driven with setup(ioio) / loop() in a test.
 *
 * openSpiMaster(...) returns a RecordingSpiMaster that keeps every write per slave index;
 * openDigitalOutput(...) returns a RecordingDigitalOutput that keeps its value. The other
 * peripherals throw UnsupportedOperationException; connection calls only track the state.
 */
package standin.ioio;

import ioio.lib.api.AnalogInput;
import ioio.lib.api.CapSense;
import ioio.lib.api.DigitalInput;
import ioio.lib.api.DigitalOutput;
import ioio.lib.api.IOIO;
import ioio.lib.api.IcspMaster;
import ioio.lib.api.PulseInput;
import ioio.lib.api.PwmOutput;
import ioio.lib.api.Sequencer;
import ioio.lib.api.SpiMaster;
import ioio.lib.api.TwiMaster;
import ioio.lib.api.Uart;
import ioio.lib.api.exception.ConnectionLostException;

import java.util.ArrayList;
import java.util.List;

public class RecordingIOIO implements IOIO {

    private volatile State state = State.INIT;
    private final List<RecordingSpiMaster> spiMasters = new ArrayList<RecordingSpiMaster>();
    private final List<RecordingDigitalOutput> digitalOutputs = new ArrayList<RecordingDigitalOutput>();

    /** Every SPI master opened so far, in opening order. */
    public synchronized List<RecordingSpiMaster> getSpiMasters() {
        return new ArrayList<RecordingSpiMaster>(spiMasters);
    }

    /** Every digital output opened so far, in opening order. */
    public synchronized List<RecordingDigitalOutput> getDigitalOutputs() {
        return new ArrayList<RecordingDigitalOutput>(digitalOutputs);
    }

    /** Unsynchronized (state is volatile) so modules may ask while holding their own lock. */
    boolean isConnectionLost() {
        return state == State.DEAD;
    }

    private synchronized void checkAlive() throws ConnectionLostException {
        if (state == State.DEAD) {
            throw new ConnectionLostException();
        }
    }

    /**
     * Returns at once, setting CONNECTED unless disconnect() already ran, whereas the real IOIO
     * waitForConnect blocks until a board is connected.
     */
    @Override
    public synchronized void waitForConnect() throws ConnectionLostException {
        checkAlive();
        state = State.CONNECTED;
    }

    @Override
    public synchronized void disconnect() {
        state = State.DEAD;
        notifyAll();
    }

    @Override
    public synchronized void waitForDisconnect() throws InterruptedException {
        while (state != State.DEAD) {
            wait();
        }
    }

    @Override
    public synchronized State getState() {
        return state;
    }

    /** Closes every module opened so far, as a board reset does. */
    @Override
    public synchronized void softReset() throws ConnectionLostException {
        checkAlive();
        for (RecordingSpiMaster spi : spiMasters) {
            spi.close();
        }
        for (RecordingDigitalOutput out : digitalOutputs) {
            out.close();
        }
    }

    /** A hard reset drops the connection. */
    @Override
    public void hardReset() throws ConnectionLostException {
        checkAlive();
        disconnect();
    }

    /**
     * Gives the fixed "STANDIN" for every VersionType, where a real board reports a version string
     * for each type.
     */
    @Override
    public String getImplVersion(VersionType v) {
        return "STANDIN";
    }

    /**
     * Digital inputs, and below them analog, PWM, pulse, UART, TWI, ICSP, cap-sense and sequencer
     * modules, throw UnsupportedOperationException in this stub, whereas the real IOIO opens them
     * on the board.
     */
    @Override
    public DigitalInput openDigitalInput(DigitalInput.Spec spec) {
        throw new UnsupportedOperationException("digital input");
    }

    @Override
    public DigitalInput openDigitalInput(int pin) {
        throw new UnsupportedOperationException("digital input");
    }

    @Override
    public DigitalInput openDigitalInput(int pin, DigitalInput.Spec.Mode mode) {
        throw new UnsupportedOperationException("digital input");
    }

    @Override
    public synchronized DigitalOutput openDigitalOutput(DigitalOutput.Spec spec, boolean startValue)
            throws ConnectionLostException {
        checkAlive();
        RecordingDigitalOutput out = new RecordingDigitalOutput(this, spec.pin, startValue);
        digitalOutputs.add(out);
        return out;
    }

    @Override
    public DigitalOutput openDigitalOutput(int pin, DigitalOutput.Spec.Mode mode, boolean startValue)
            throws ConnectionLostException {
        return openDigitalOutput(new DigitalOutput.Spec(pin, mode), startValue);
    }

    @Override
    public DigitalOutput openDigitalOutput(int pin, boolean startValue) throws ConnectionLostException {
        return openDigitalOutput(new DigitalOutput.Spec(pin), startValue);
    }

    @Override
    public DigitalOutput openDigitalOutput(int pin) throws ConnectionLostException {
        return openDigitalOutput(new DigitalOutput.Spec(pin), false);
    }

    @Override
    public AnalogInput openAnalogInput(int pin) {
        throw new UnsupportedOperationException("analog input");
    }

    @Override
    public PwmOutput openPwmOutput(DigitalOutput.Spec spec, int freqHz) {
        throw new UnsupportedOperationException("pwm output");
    }

    @Override
    public PwmOutput openPwmOutput(int pin, int freqHz) {
        throw new UnsupportedOperationException("pwm output");
    }

    @Override
    public PulseInput openPulseInput(DigitalInput.Spec spec, PulseInput.ClockRate rate, PulseInput.PulseMode mode,
            boolean doublePrecision) {
        throw new UnsupportedOperationException("pulse input");
    }

    @Override
    public PulseInput openPulseInput(int pin, PulseInput.PulseMode mode) {
        throw new UnsupportedOperationException("pulse input");
    }

    @Override
    public Uart openUart(DigitalInput.Spec rx, DigitalOutput.Spec tx, int baud, Uart.Parity parity,
            Uart.StopBits stopbits) {
        throw new UnsupportedOperationException("uart");
    }

    @Override
    public Uart openUart(int rx, int tx, int baud, Uart.Parity parity, Uart.StopBits stopbits) {
        throw new UnsupportedOperationException("uart");
    }

    @Override
    public synchronized SpiMaster openSpiMaster(DigitalInput.Spec miso, DigitalOutput.Spec mosi,
            DigitalOutput.Spec clk, DigitalOutput.Spec[] slaveSelect, SpiMaster.Config config)
            throws ConnectionLostException {
        checkAlive();
        int[] ss = new int[slaveSelect.length];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = slaveSelect[i].pin;
        }
        RecordingSpiMaster spi = new RecordingSpiMaster(this, miso.pin, mosi.pin, clk.pin, ss, config.rate);
        spiMasters.add(spi);
        return spi;
    }

    @Override
    public SpiMaster openSpiMaster(int miso, int mosi, int clk, int[] slaveSelect, SpiMaster.Rate rate)
            throws ConnectionLostException {
        DigitalOutput.Spec[] ss = new DigitalOutput.Spec[slaveSelect.length];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = new DigitalOutput.Spec(slaveSelect[i]);
        }
        return openSpiMaster(new DigitalInput.Spec(miso), new DigitalOutput.Spec(mosi),
                new DigitalOutput.Spec(clk), ss, new SpiMaster.Config(rate));
    }

    @Override
    public SpiMaster openSpiMaster(int miso, int mosi, int clk, int slaveSelect, SpiMaster.Rate rate)
            throws ConnectionLostException {
        return openSpiMaster(miso, mosi, clk, new int[] {slaveSelect}, rate);
    }

    @Override
    public TwiMaster openTwiMaster(int twiNum, TwiMaster.Rate rate, boolean smbus) {
        throw new UnsupportedOperationException("twi master");
    }

    @Override
    public IcspMaster openIcspMaster() {
        throw new UnsupportedOperationException("icsp master");
    }

    @Override
    public CapSense openCapSense(int pin) {
        throw new UnsupportedOperationException("cap sense");
    }

    @Override
    public CapSense openCapSense(int pin, float filterCoef) {
        throw new UnsupportedOperationException("cap sense");
    }

    @Override
    public Sequencer openSequencer(Sequencer.ChannelConfig[] config) {
        throw new UnsupportedOperationException("sequencer");
    }

    /**
     * Batching and sync only check the connection here; the real sync also waits until the board
     * has handled every earlier command.
     */
    @Override
    public void beginBatch() throws ConnectionLostException {
        checkAlive();
    }

    @Override
    public void endBatch() throws ConnectionLostException {
        checkAlive();
    }

    @Override
    public void sync() throws ConnectionLostException {
        checkAlive();
    }
}
