/*
 * Draws a horizontal progress bar: a translucent black background with a coloured inner bar whose
 * width follows a value in [0, 1], plus a centred text label. setProgress only sets a target
 * (needProgress). Each preRender interpolates the drawn value (progress) toward that target, and
 * internalSetProgress then resizes the bar and notifies change listeners. A timer started with
 * setTimer replaces the target on every frame, counting from 1 down to 0 between its start and end
 * times, and can also rewrite the label and fire tick listeners.
 */
package ru.oblavan.enginex.element;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.MathUtil;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ProgressBar extends CarvedRectangle {

    /**
     * Called with the new drawn value each time it changes, so during an animated change they fire
     * once per frame rather than once per setProgress call.
     */
    protected List<BiConsumer<ProgressBar, Double>> onChangeProgressListeners = new ArrayList<>();
    protected List<BiConsumer<ProgressBar, Integer>> onTimerTickListeners = new ArrayList<>();
    /**
     * progress is what is drawn; needProgress is the target that getProgress reports. Both are
     * kept within [0, 1].
     */
    protected double progress, needProgress;
    /**
     * Gap between the background edge and the bar on every side; updateSize subtracts it twice
     * from each dimension.
     */
    protected double inset;
    /**
     * Interpolation factor per frame, multiplied by Enginex.getPartialTicks() in preRender.
     */
    protected double changeSpeed = 0.45;
    protected final CarvedRectangle bar;
    protected final Text text;
    /**
     * Epoch milliseconds from System.currentTimeMillis. Both start at 0, so no timer runs until
     * setTimer is called.
     */
    protected long startTime, endTime;
    /**
     * Set by setTimer and cleared once the end time passes, so the final reset to 0 runs only once
     * per timer.
     */
    protected boolean timer;
    protected boolean autoTextOnTimer = false;

    public ProgressBar() {
        this(0.0);
    }

    public ProgressBar(double progress) {
        this(progress, 0.0);
    }

    public ProgressBar(double progress, double inset) {
        this(progress, inset, Palette.BLUE.getColor());
    }

    public ProgressBar(double progress, double inset, Color color) {
        this.inset = inset;

        // Background colour; the filled part comes from the bar child.
        setColor(new Color(0, 0, 0, 0.62));

        bar = new CarvedRectangle();
        bar
                .setOrigin(Relative.LEFT.V3())
                .setAlign(Relative.LEFT.V3())
                .setColor(color);
        addChild(bar);

        text = new Text();
        text
                .setOrigin(Relative.CENTER.V3())
                .setAlign(Relative.CENTER.V3());
        addChild(text);

        // Runs last because updateSize needs bar. Setting both values keeps the start value from
        // animating up from 0 at creation.
        setProgressInstant(progress);
    }

    public double getInset() {
        return inset;
    }

    public CarvedRectangle setInset(double inset) {
        this.inset = inset;
        updateSize();
        return this;
    }

    public CarvedRectangle getBar() {
        return bar;
    }

    public Text getText() {
        return text;
    }

    public ProgressBar setText(String text) {
        this.text.setValue(text);
        return this;
    }

    /**
     * @apiNote внутреннее значение, для работы со значениями используйте {@link #getProgress()}
     */
    public double getRenderProgress() {
        return progress;
    }

    public double getProgress() {
        return needProgress;
    }

    /**
     * Only sets the target, clamped to [0, 1], and the bar moves there over the following
     * preRender calls. While a timer runs, each preRender replaces this target.
     */
    public ProgressBar setProgress(double progress) {
        needProgress = Math.min(Math.max(progress, 0.0), 1.0);
        return this;
    }

    public double getChangeSpeed() {
        return changeSpeed;
    }

    public ProgressBar setChangeSpeed(double changeSpeed) {
        this.changeSpeed = changeSpeed;
        return this;
    }

    public boolean getAutoTextOnTimer() {
        return autoTextOnTimer;
    }

    /**
     * Автоматически устанавливает текст, равный таймеру.
     * <br>Использование:
     *
     * <pre>{@code
     * <наш бар>.setAutoTextOnTimer(true);
     *
     * // создается таймер
     * <наш бар>.setTimer(60000);
     * }</pre>
     */
    public ProgressBar setAutoTextOnTimer(boolean autoTextOnTimer) {
        this.autoTextOnTimer = autoTextOnTimer;
        return this;
    }

    /**
     * Устанавливает автоматически время конца таймера {@code [текущее время] + time}
     */
    public void setTimer(long time) {
        // A zero or negative time gives an end that is not after now, so preRender treats the
        // timer as finished at once and resets progress to 0.
        long startTime = System.currentTimeMillis();
        setTimer(startTime, startTime + time);
    }

    /**
     * Устанавливает время начала и конца таймера прогресс-бара
     *
     * @param startTime начало таймера
     * @param endTime   конец
     */
    public void setTimer(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        timer = true;
    }

    public long getTimerStart() {
        return startTime;
    }

    public long getTimerEnd() {
        return endTime;
    }

    /**
     * Clamps and applies the value at once, then aligns the target with the clamped result so
     * preRender has nothing left to animate.
     */
    public ProgressBar setProgressInstant(double progress) {
        internalSetProgress(progress);
        needProgress = this.progress;
        return this;
    }

    private void internalSetProgress(double progress) {
        this.progress = Math.min(Math.max(progress, 0.0), 1.0);
        updateSize();
        // Listeners receive the clamped drawn value, not the target.
        onChangeProgressListeners.forEach(consumer -> consumer.accept(this, this.progress));
    }

    @Override
    public AbstractElement setSize(V3 size) {
        // updateSize must follow the parent call so the bar is recomputed from the new size.
        super.setSize(size);
        updateSize();
        return this;
    }

    protected void updateSize() {
        // Example: width 200, height 20, inset 2 and progress 0.5 give a bar 98 wide and 16 high
        // at x = 2.
        bar.getSize().setX((size.getX() - inset * 2.0) * progress).setY(size.getY() - inset * 2.0);
        bar.setPos(new V3(inset, 0.0, bar.getPos().getZ()));
    }

    @Override
    public CarvedRectangle setCarveSize(double carveSize) {
        super.setCarveSize(carveSize);
        bar.setCarveSize(carveSize);
        return this;
    }

    @Override
    public void preRender(double partialTicks, double mouseX, double mouseY) {
        super.preRender(partialTicks, mouseX, mouseY);

        long now;

        // The fraction left is the remaining time over the full span, so the bar empties as time
        // passes. Example: 15 s after setTimer(60000), delta is 60000, left is 45000, the target
        // is 0.75 and seconds is 45.
        if ((now = System.currentTimeMillis()) < endTime) {
            double delta = endTime - startTime;
            double left = endTime - now;

            // the last 50 ms count as finished
            if (left <= 50.0) {
                left = 0;
            }

            // Only sets the target, so the drawn bar still eases toward it at changeSpeed.
            setProgress(left / delta);

            // Truncates, so 45999 ms left gives 45. Tick listeners get this value on every
            // preRender while the timer runs, not only when it changes.
            int seconds = (int) (left / 1000);

            if (autoTextOnTimer) {
                this.text.setValue(Enginex.formatSeconds(seconds));
            }

            onTimerTickListeners.forEach(consumer -> consumer.accept(this, seconds));
        } else if (timer) {
            timer = false;
            setProgressInstant(0.0);
        }

        double newProgress = MathUtil.lerp(progress, needProgress, changeSpeed * Enginex.getPartialTicks());

        // Returning when settled keeps change listeners and updateSize from running every frame.
        if (newProgress == progress) {
            return;
        }

        internalSetProgress(newProgress);
    }

    public void onChangeProgress(BiConsumer<ProgressBar, Double> consumer) {
        onChangeProgressListeners.add(consumer);
    }

    public void onTimerTick(BiConsumer<ProgressBar, Integer> consumer) {
        onTimerTickListeners.add(consumer);
    }

    @Override
    public void parseFromJson(JsonObject json) {
        if (json.has("text_element")) {
            // Sub-elements are parsed first, so the text key below overrides a label value
            // supplied through text_element.
            getText().parseFromJson(json.get("text_element").getAsJsonObject());
        }

        if (json.has("bar_element")) {
            getBar().parseFromJson(json.get("bar_element").getAsJsonObject());
        }

        if (json.has("text")) {
            setText(json.get("text").getAsString());
        }

        if (json.has("progress")) {
            setProgressInstant(json.get("progress").getAsDouble());
        }

        if (json.has("changeSpeed")) {
            setChangeSpeed(json.get("changeSpeed").getAsDouble());
        }

        if (json.has("autoTextOnTimer")) {
            setAutoTextOnTimer(json.get("autoTextOnTimer").getAsBoolean());
        }

        // The parent's keys are read last, after this class's own keys.
        super.parseFromJson(json);
    }

    @Override
    public ProgressBar copy(AbstractElement element) {
        super.copy(element);
        ProgressBar progressBar = (ProgressBar) element;

        // Copies the target and makes it the drawn value as well. Timer state, inset and listeners
        // are not carried over here.
        progressBar
                .setProgressInstant(getProgress())
                .setChangeSpeed(getChangeSpeed())
                .setAutoTextOnTimer(getAutoTextOnTimer());
        getText().copy(progressBar.getText());
        getBar().copy(progressBar.getBar());

        return progressBar;
    }

    @Override
    public ProgressBar clone() {
        // Copies this bar's state into a new default instance.
        return copy(new ProgressBar());
    }

}
