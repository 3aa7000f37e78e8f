/*
 * Keeps each integer PTP domain number parameter paired with an editable text parameter for the
 * UI, matched by array index. init publishes parameter info for the text keys, labelled through
 * the metadata provider. It takes ownership of those parameters, then registers one interest unit
 * per integer key and one owned unit per text key. Integer changes reach updated and are copied
 * out as text. Text edits reach requested and, when they parse as an int, are written back to the
 * integer key. Unit ids carry the array index as a suffix, which getIndex reads back.
 */
package com.gv.card.service.features.ptpredundance;

import com.gv.card.service.behaviour.api.UiMetadataProvider;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyUtils;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.features.ptpredundance.common.PtpRedundanceConstants;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.MTParamInfo;
import com.miranda.icontrol.service.MTParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class PtpRedundanceControlFeature extends AbstractFeature {
	
	private static final Logger log = Logger.getLogger(PtpRedundanceControlFeature.class);
	
	/**
	 * The index is appended to these prefixes, e.g. "PTP_DOMAIN_NUMBER_UNIT_2" for index 2; the
	 * two prefixes differ after "PTP_DOMAIN_NUMBER_", so one startsWith test never matches the
	 * other's ids.
	 */
	private static final String PTP_DOMAIN_NUMBER_UNIT =  "PTP_DOMAIN_NUMBER_UNIT_";
	private static final String PTP_DOMAIN_NUMBER_STRING_UNIT = "PTP_DOMAIN_NUMBER_STRING_UNIT_";
	
	/**
	 * Index i here pairs with index i of domainNumberUiKeys, so the UI array must be at least as
	 * long as this one.
	 */
	private final Key[] domainNumberKeys;
	private final Key[] domainNumberUiKeys;
	
	private final UiMetadataProvider uiMetadataProvider;
	

	public PtpRedundanceControlFeature(Function<StateObserver, StateHandler> stateHandler,
			UiMetadataProvider uiMetadataProvider, Key[] domainNumberKeys) {
		super(stateHandler);
		
		this.uiMetadataProvider = uiMetadataProvider;
		this.domainNumberKeys = domainNumberKeys;
		// The text keys come from constants; only the integer keys are passed in by the caller.
		this.domainNumberUiKeys = PtpRedundanceConstants.PTP_DOMAIN_NUMBER_STRING;
	}
	


	@Override
	public void init() {

		final RuntimeMessage message = new RuntimeMessage();

		if (domainNumberUiKeys != null) {
			for (int idx = 0; idx < domainNumberUiKeys.length; idx++) {
				final MTParamInfo stringInfo = new MTParamInfo(uiMetadataProvider.getLabel(domainNumberUiKeys[idx].name()));
				// One info entry per text key, keyed by the key's info() and labelled with the
				// provider's label for that key name.
				message.addParameter(domainNumberUiKeys[idx].info(), new MTParameter(stringInfo, 24, true, 2));	
			}
		}
		
		// Two ownership units cover the same parameters: one lists the info objects, the other
		// lists the keys KeyUtils derives from those infos.
		getStateHandler().requestOwnership(Collections.singleton(new UnitOfWork("ownedPtpInfos", new ArrayList<>(message.getAllParameters().keySet()))),
				StateHandler.PushStrategyType.FORCE_SET);

		getStateHandler().requestOwnership(Collections.singleton(new UnitOfWork("ownedPtpValues", message.getAllParameters().keySet().stream()
				.map(paramInfo -> KeyUtils.getKeyFromInfo(paramInfo)).collect(Collectors.toList()))), StateHandler.PushStrategyType.FORCE_SET);
		// The info message is set once, after both ownership requests.
		getStateHandler().set(message);
		
		
		
		final Set<UnitOfWork> interests = new HashSet<>();
		
		// Both arrays are needed; if either is null, no per-index units are registered, and
		// requested also ignores text edits.
		if (domainNumberKeys != null && domainNumberUiKeys != null) {
			for (int idx = 0; idx < domainNumberKeys.length; idx++) {
				// Each integer key gets its own unit, so every updated event concerns exactly one
				// index.
				interests.add(new UnitOfWork(PTP_DOMAIN_NUMBER_UNIT + idx, Arrays.asList(domainNumberKeys[idx].name())));
				// The text key is owned rather than watched, so user edits to it arrive through
				// requested.
				getStateHandler().requestOwnership(new UnitOfWork(PTP_DOMAIN_NUMBER_STRING_UNIT + idx, Arrays.asList(domainNumberUiKeys[idx].name())));
			}
		}
		
		getStateHandler().addInterests(interests);
		
	}

	@Override
	public void updated(StateChangeEvent workEvent) {
		final String id = workEvent.getId();
		final RuntimeMessage state = workEvent.getState();
		final RuntimeMessage message = new RuntimeMessage();
		
		// Example: id "PTP_DOMAIN_NUMBER_UNIT_1" gives idx 1, so domainNumberKeys[1] is copied as
		// text into domainNumberUiKeys[1]; if the integer is missing, an empty message is still
		// set.
		if (id.startsWith(PTP_DOMAIN_NUMBER_UNIT)) {
			final int idx = getIndex(id, PTP_DOMAIN_NUMBER_UNIT);
			updatePtpDomainNumberInUi(state, domainNumberKeys[idx], domainNumberUiKeys[idx], message);
			getStateHandler().set(message);
			return;
		}
		
		throw new IllegalArgumentException("Don't know of unit of work with id " + id);
	}

	@Override
	public void requested(StateChangeEvent event) {
		final String id = event.getId();
		
		// Ids without this prefix are silently ignored here, unlike in updated, which throws.
		if (id.startsWith(PTP_DOMAIN_NUMBER_STRING_UNIT)) {
			if (domainNumberKeys != null && domainNumberUiKeys != null) {
				final int index = getIndex(id, PTP_DOMAIN_NUMBER_STRING_UNIT);
				final String newStringValue = event.getState().getStringParameter(domainNumberUiKeys[index].name());
				// Null text, or text that is not one whole integer, is ignored, and the integer
				// parameter keeps its value.
				if (newStringValue != null && newStringValue.trim().matches("[-+]?\\p{javaDigit}+")
						&& new Scanner(newStringValue.trim()).hasNextInt()) {
					// hasNextInt rejects digit strings outside the int range, such as
					// "3000000000", which the regex alone would accept; the trimmed text is what
					// gets parsed.
					final RuntimeMessage updates = new RuntimeMessage();
					updates.addParameter(domainNumberKeys[index].name(), Integer.valueOf(newStringValue.trim()));
					getStateHandler().set(updates);
				}
			}
			return;
		} 
	}
	

	
	@Override
	public String getInfo() {
		return PtpRedundanceControlFeature.class.getSimpleName();
	}
	
	@Override
	public String toString() {
		return PtpRedundanceControlFeature.class.getSimpleName();
	}
	
	
	private void updatePtpDomainNumberInUi(RuntimeMessage state, Key domainNumberKey, Key domainNumberUiKey,
			RuntimeMessage runtimeMessage) {
		// A missing integer parameter gives null, and the UI text is then left unchanged.
		final Integer domainNumber = state.getIntParameter(domainNumberKey.name());
		if (domainNumber != null) {
			runtimeMessage.addParameter(domainNumberUiKey.name(), domainNumber.toString());
		}
	}
	
	/**
	 * Parses the suffix after the prefix, e.g. "PTP_DOMAIN_NUMBER_STRING_UNIT_3" gives 3; a
	 * non-numeric suffix throws NumberFormatException.
	 */
	private int getIndex(final String eventId, final String prefix) {		
		return Integer.parseInt(eventId.substring(prefix.length()));		
	}


}
