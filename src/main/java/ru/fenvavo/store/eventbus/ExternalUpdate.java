/*
 * Bus event with an integer answer. The one-argument constructor sets the answer to 0.
 */
package ru.fenvavo.store.eventbus;

public class ExternalUpdate extends BusEvent {
    private final int answer;

    public ExternalUpdate(BusEventType event) {
        super(event);
        answer = 0;
    }

    public ExternalUpdate(BusEventType event, int answer) {
        super(event);
        this.answer = answer;
    }

    public int getAnswer() {
        return answer;
    }
}
