package com.gv.card.service.card;

import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Stand-in for the card, which is a device and is not rebuilt here. It reads lines NAME=VALUE
 * until its input ends and sets each value through the state tracker: "[0,27,33]" is a list of
 * whole numbers, a whole number is an Integer, anything else is text. A line naming a parameter
 * that a feature owns is an operator's edit, which the tracker hands to that owner.
 */
public class CardStandIn implements StateObserver {

    private static final Logger log = Logger.getLogger(CardStandIn.class);

    private static final String WHOLE_NUMBER = "-?\\d{1,9}";

    private final StateHandler stateHandler;

    public CardStandIn(Function<StateObserver, StateHandler> stateHandler) {
        this.stateHandler = stateHandler.apply(this);
    }

    public void run(InputStream input) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            final int separator = line.indexOf('=');
            if (separator < 0) {
                log.warn("Skipped a line without '=': " + line);
                continue;
            }
            stateHandler.set(new RuntimeMessage(line.substring(0, separator).trim(), toValue(line.substring(separator + 1).trim())));
        }
    }

    private static Object toValue(String text) {
        if (text.matches("\\[\\s*(" + WHOLE_NUMBER + "\\s*(,\\s*" + WHOLE_NUMBER + "\\s*)*)?\\]")) {
            final List<Integer> numbers = new ArrayList<>();
            for (String number : text.substring(1, text.length() - 1).split(",")) {
                if (!number.isBlank()) {
                    numbers.add(Integer.valueOf(number.trim()));
                }
            }
            return numbers;
        }
        return text.matches(WHOLE_NUMBER) ? Integer.valueOf(text) : text;
    }

    /**
     * The card watches no parameter.
     */
    @Override
    public void updated(StateChangeEvent event) {
    }

    @Override
    public void requested(StateChangeEvent event) {
    }
}
