/*
 * Publishes PTP redundancy status for a card: one dashboard entry plus, for each PTP interface
 * index, entries for active state, master id, clock id, step, daemon, presence and lock. init
 * claims ownership of the info and value keys, primes them, and then registers interests in
 * card-side keys. Each interest event then reaches updated, which picks a path by unit-of-work id
 * and fills one RuntimeMessage that is sent in a single set call. The card mode and option setters
 * add optional gating of the dashboard. Status codes are 1 for matching states, 3 otherwise, and 0
 * on the dashboard when it is not available.
 */
package com.gv.card.service.features.ptpredundance;

import com.gv.card.service.behaviour.api.UiMetadataProvider;
import com.gv.card.service.commons.key.Key;
import com.gv.card.service.commons.key.KeyUtils;
import com.gv.card.service.commons.message.RuntimeMessage;
import com.gv.card.service.features.common.AbstractFeature;
import com.gv.card.service.features.ptpredundance.common.PtpRedundanceConstants;
import com.gv.card.service.features.ptpredundance.common.PtpRedundanceStatus;
import com.gv.card.service.tracker.api.state.StateChangeEvent;
import com.gv.card.service.tracker.api.state.UnitOfWork;
import com.gv.card.service.tracker.api.state.client.StateHandler;
import com.gv.card.service.tracker.api.state.client.StateObserver;
import com.miranda.icontrol.service.MTParameter;
import com.miranda.icontrol.service.MTStatus;
import com.miranda.icontrol.service.MTStatusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class PtpRedundanceStatusFeature extends AbstractFeature{

	private static final Logger log = Logger.getLogger(PtpRedundanceStatusFeature.class);
	
	
	/**
	 * Id of the single unit that bundles the active interface name and status with both interface
	 * name keys; updated matches it exactly.
	 */
	private static final String ACTIVE_PTP_UNIT = "ACTIVE_PTP_UNIT";

	/**
	 * Prefix for the per-interface units; the appended index is parsed back by getIndex, so
	 * "PTP_ALL_STATUS_UNIT_1" selects entry 1 of every per-index key array.
	 */
	private static final String PTP_ALL_STATUS_UNIT = "PTP_ALL_STATUS_UNIT_";
	

	private final Key ptpActiveInterfaceNameKey;
	

	private final Key ptpActiveInterfaceStatusKey ;
	/**
	 * Only entries 0 and 1 are written, by updatePtpActiveState.
	 */
	private final Key[] ptpActiveStateKeys ;
	/**
	 * Daemon, presence and locked arrays are indexed together with ptpPresentKeys during priming,
	 * so they must be at least as long as it.
	 */
	private final Key[] ptpDaemonStartedKeys;
	
	private final Key[] ptpMasterIdKeys;
	private final Key[] ptpMasterIdStringKeys;
	
	private final Key[] ptpClockIdKeys;
	private final Key[] ptpClockIdStringKeys;
	
    private final Key[] ptpStepKeys;
    private final Key[] ptpStepStringKeys;
	
	private final Key[] ptpPresentKeys;
	private final Key[] ptpLockedKeys;
	
	// Extra states keys

	private final Key[] ptpStatusKeys;
	
	/**
	 * addInterests and updatePtpActiveState read entries 0 and 1, so at least two keys are
	 * required.
	 */
	private final Key[] ptpStatusInterfaceNameKeys;
	
	
	private final UiMetadataProvider uiMetadataProvider;

	/**
	 * Status of the dashboard parameter
	 */
	private final MTStatus[] selectedPtpStatuses = { new MTStatus("", "", "", 0) };

	/**
	 * When null, isCardModeSupported returns true, so the dashboard is not gated by card mode.
	 */
	private Key cardModeKey;
    /** list of card modes, which are supporting the feature */
    private List<String> supportedCardModes;
    /**
     * When null, isCardOptionEnabled returns true, so the option status does not gate the
     * dashboard.
     */
    private Key cardOptionStatusKey;
    /** it defines what option is the 'enabled' ('installed') state */
    private String optionEnabledState;
	
	
	
	
	/**
	 * Caller-supplied arrays are indexed in parallel with the constant arrays from
	 * PtpRedundanceConstants, so the same index must refer to the same interface in each.
	 */
	public PtpRedundanceStatusFeature(Function<StateObserver, StateHandler> stateHandler, 
									  UiMetadataProvider uiMetadataProvider, Key ptpActiveInterfaceNameKey,
									  Key ptpActiveInterfaceStatusKey,
									  Key[] ptpMasterIdKeys,								
									  Key[] ptpClockIdKeys,								
									  Key[] ptpStepKeys,								
									  Key[] ptpStatusKeys,
									  Key[] ptpStatusInterfaceNameKeys) {
		
		super(stateHandler);
		this.uiMetadataProvider = uiMetadataProvider;
		this.ptpActiveInterfaceNameKey = ptpActiveInterfaceNameKey;
		this.ptpActiveInterfaceStatusKey = ptpActiveInterfaceStatusKey;
		// Features
		this.ptpActiveStateKeys = PtpRedundanceConstants.PTP_ACTIVE_STATE;
		this.ptpDaemonStartedKeys = PtpRedundanceConstants.PTP_DAEMON_STARTED;
		this.ptpMasterIdKeys = ptpMasterIdKeys;
		this.ptpMasterIdStringKeys = PtpRedundanceConstants.PTP_MASTER_ID_STRING;
		this.ptpClockIdKeys = ptpClockIdKeys;
		this.ptpClockIdStringKeys = PtpRedundanceConstants.PTP_CLOCK_ID_STRING;
		this.ptpStepKeys = ptpStepKeys;
		this.ptpStepStringKeys = PtpRedundanceConstants.PTP_STEP_STRING;
		this.ptpPresentKeys = PtpRedundanceConstants.PTP_PRESENT;
		this.ptpLockedKeys = PtpRedundanceConstants.PTP_LOCKED;
		
		this.ptpStatusKeys = ptpStatusKeys;
		
		this.ptpStatusInterfaceNameKeys = ptpStatusInterfaceNameKeys;
	}


	/**
	 * A non-null key also registers interest, so its changes reach updated and refresh the
	 * dashboard; a null list with a non-null key still accepts every mode.
	 */
	public void setCardModeKey(Key cardModeKey, List<String> supportedCardModes) {
        this.cardModeKey = cardModeKey;
        this.supportedCardModes = supportedCardModes;
        if (cardModeKey != null) {
            // register interests to require the card mode 
            getStateHandler().addInterests(Collections.singleton(new UnitOfWork(cardModeKey.name())));
        }
    }
    
    /**
     * A null enabled string with a non-null key accepts any option state.
     */
    public void setCardOptionStatusKey(Key cardOptionStatusKey, String optionEnabledString) {
        this.cardOptionStatusKey = cardOptionStatusKey;
        this.optionEnabledState = optionEnabledString;
        if (cardOptionStatusKey != null) {
            // register interests to require the option status 
            getStateHandler().addInterests(Collections.singleton(new UnitOfWork(cardOptionStatusKey.name())));
        }
    }
	
	@Override
	public void init() {

		// Ownership and priming run before interests are registered, so the info parameters that
		// updateInfoStatus and setDashboardParamInfo read back have already been set.
		requestOwnerships();
		addInterests();
	}
	

	

	private void requestOwnerships() {

		// Collects one MTParameter per info key, each labelled through uiMetadataProvider and
		// holding a one-entry MTStatus array.
		RuntimeMessage message = new RuntimeMessage();
		message.addParameter(PtpRedundanceConstants.DASHBOARD.info(), new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(PtpRedundanceConstants.DASHBOARD.name()),
                selectedPtpStatuses), 23, true, 1));
		
	
      // notice the active PTP state
        for (int i = 0; i < ptpActiveStateKeys.length; i++) {
            // Each key gets its own array, because updateInfoStatus changes status[0] in place per
            // key.
            MTStatus[] ptpStatus = {new MTStatus("", "", "", 0)};
            message.addParameter(ptpActiveStateKeys[i].info(),
                    new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpActiveStateKeys[i].name()),
                            ptpStatus), 23, true, 1));
        }

    
     // notice the PTP Master Id as String
        for (int i = 0; i < ptpMasterIdStringKeys.length; i++) {
            MTStatus[] ptpIdStatus = {new MTStatus("", "", "", 0)};
            message.addParameter(ptpMasterIdStringKeys[i].info(),
                    new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpMasterIdStringKeys[i].name()),
                            ptpIdStatus), 23, true, 1));
        }
        
        
     // notice the PTP Clock Id as String
        for (int i = 0; i < ptpClockIdStringKeys.length; i++) {
            MTStatus[] ptpIdStatus = {new MTStatus("", "", "", 0)};
            message.addParameter(ptpClockIdStringKeys[i].info(),
                    new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpClockIdStringKeys[i].name()),
                            ptpIdStatus), 23, true, 1));
        }
       
        // notice the PTP step Id as String
        for (int i = 0; i < ptpStepStringKeys.length; i++) {
            MTStatus[] stepStatus = {new MTStatus("", "", "", 0)};
            message.addParameter(ptpStepStringKeys[i].info(),
                    new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpStepStringKeys[i].name()),
                            stepStatus), 23, true, 1));
        }
        
        // notice the status of the ptp commander daemon 
        for (int i = 0; i < ptpDaemonStartedKeys.length; i++) {
            // Daemon, presence and lock entries start with the text "ETH" plus the index, for
            // example "ETH1" for index 1, while the string entries start empty.
            MTStatus[] ptpStatus =  {new MTStatus("ETH" + i, "ETH" + i, "ETH" + i, 0)}; 
            message.addParameter(ptpDaemonStartedKeys[i].info(),
            new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpDaemonStartedKeys[i].name()), ptpStatus), 23, true, 1));
        }   
        
        
       // notice the status of the ptp commander status 
        for (int i = 0; i < ptpPresentKeys.length; i++) {
            MTStatus[] ptpStatus =  {new MTStatus("ETH" + i, "ETH" + i, "ETH" + i, 0)}; 
            message.addParameter(ptpPresentKeys[i].info(),
            new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpPresentKeys[i].name()), ptpStatus), 23, true, 1));
        }
        
        // notice the status of the  ptp commander lock status
        for (int i = 0; i < ptpLockedKeys.length; i++) {
            MTStatus[] ptpStatus =  {new MTStatus("ETH" + i, "ETH" + i, "ETH" + i, 0)}; 
            message.addParameter(ptpLockedKeys[i].info(),
            new MTParameter(new MTStatusInfo(uiMetadataProvider.getLabel(ptpLockedKeys[i].name()), ptpStatus), 23, true, 1));
        }
		
		// The key set holds only info names at this point, because the priming values are added
		// afterwards; the second unit maps each info name to its value key through
		// KeyUtils.getKeyFromInfo.
		getStateHandler().requestOwnership(Collections.singleton(new UnitOfWork("ownedPtpInfos", new ArrayList<>(message.getAllParameters().keySet()))), StateHandler.PushStrategyType.FORCE_SET);		
		getStateHandler().requestOwnership(Collections.singleton(new UnitOfWork("ownedPtpValues", message.getAllParameters().keySet().stream().map(paramInfo -> 
			KeyUtils.getKeyFromInfo(paramInfo)
				    				)
	    			          .collect(Collectors.toList()))), StateHandler.PushStrategyType.FORCE_SET);
	
		
		// Priming
		message.addParameter(PtpRedundanceConstants.DASHBOARD.name(), 0);

		// The bound comes from ptpPresentKeys, and the same index is applied to the daemon and
		// locked arrays.
		for (int i = 0; i < ptpPresentKeys.length; i++) {
		    message.addParameter(ptpDaemonStartedKeys[i].name(), 0);
            message.addParameter(ptpPresentKeys[i].name(), 0);
            message.addParameter(ptpLockedKeys[i].name(), 0);
        }
		// A single set carries both the info parameters and the primed values.
		getStateHandler().set(message);
	}

	
	private void addInterests() {

		Set<UnitOfWork> interests = new HashSet<>();
		
		// Without an active interface name key no ACTIVE_PTP_UNIT is registered, so neither the
		// active states nor the dashboard refresh from interface changes.
		if (this.ptpActiveInterfaceNameKey != null) {
			interests.add(new UnitOfWork(ACTIVE_PTP_UNIT, 
			        Arrays.asList(ptpActiveInterfaceNameKey.name(),
			                  ptpActiveInterfaceStatusKey.name(),
			                  ptpStatusInterfaceNameKeys[0].name(),
			                  ptpStatusInterfaceNameKeys[1].name())));
		}
		
		
		// One unit per status key; the master, clock and step arrays are read at the same index,
		// so they must be at least as long.
		for (int i = 0; i < ptpStatusKeys.length; i++) {
		    interests.add(new UnitOfWork(PTP_ALL_STATUS_UNIT + i, 
		            Arrays.asList(ptpStatusKeys[i].name(), 
		                          ptpMasterIdKeys[i].name(), ptpClockIdKeys[i].name(), ptpStepKeys[i].name())));
		}
		

		getStateHandler().addInterests(interests);
	}

	
	@Override
	public void updated(StateChangeEvent workEvent) {
		
		
		// The id chooses the branch, and every branch writes into the same updateMessage.
		final String id = workEvent.getId();
		final RuntimeMessage state = workEvent.getState();
		final RuntimeMessage updateMessage = new RuntimeMessage();
		
		                
		                if (cardModeKey != null && id.equals(cardModeKey.name())) {
		                    // updating the dashboard, if the card mode changed
		                    updateDashboard(updateMessage);
                        } else if (cardOptionStatusKey != null && id.equals(cardOptionStatusKey.name())) {
                            // updating the dashboard, if the card option status changed
                            updateDashboard(updateMessage);
                        } else if (ACTIVE_PTP_UNIT.equals(id)) {
                            // The dashboard is refreshed before the active states, and both go out
                            // in the one set below.
                            updateDashboard(updateMessage);
                            updatePtpActiveState(state, updateMessage);
                        } else if (id.startsWith(PTP_ALL_STATUS_UNIT)) {
                            // For example, "PTP_ALL_STATUS_UNIT_0" gives 0.
                            final int index = getIndex(id, PTP_ALL_STATUS_UNIT);
                            updateAllStatus(state, index, updateMessage);  
                        } else {
                            // Any new interest must get a branch here, or its events throw.
                            throw new IllegalArgumentException("Don't know of unit of work with id " + id);
                        }
		
                
		// Sent even when no branch added anything.
		getStateHandler().set(updateMessage);
	}

    
	/**
	 * Turns one interface status string into string values and info status codes. The presence
	 * code, which is 1 only for PTP_PRESENT or ST2059_LOCKED, decides whether the id and step
	 * values are real or MISSING. The daemon, presence and lock infos each use their own mapping.
	 */
	private void updateAllStatus(final RuntimeMessage state, int index, RuntimeMessage updateMessage) {
	    
	    
	    PtpRedundanceStatus  ptpStatus = PtpRedundanceStatus.toEnum(state.getStringParameter(this.ptpStatusKeys[index].name()));
	    
	    // update master id as MAC address string
        updateMacAddressAsString(state, getMasterStatus(ptpStatus), ptpMasterIdKeys[index], ptpMasterIdStringKeys[index], updateMessage);
        // Update Info state status 
        updateInfoStatus(getPtpPresenceStatus(ptpStatus), ptpMasterIdStringKeys[index], updateMessage);
	    
	    // build clock id as xx:xx:xx:xx:xx:xx

		updateMacAddressAsString(state, getMasterStatus(ptpStatus), ptpClockIdKeys[index], ptpClockIdStringKeys[index], updateMessage);
		
        // Update Info state status 
        updateInfoStatus(getPtpPresenceStatus(ptpStatus), ptpClockIdStringKeys[index], updateMessage);
		
		updateStepAsString(state, getMasterStatus(ptpStatus), ptpStepKeys[index], ptpStepStringKeys[index], updateMessage);
		
        // Update Info state status 
        updateInfoStatus(getPtpPresenceStatus(ptpStatus), ptpStepStringKeys[index], updateMessage);
		
		// update deviceState info  with state status 
		updateInfoStatus(getDaemonStatus(ptpStatus),  ptpDaemonStartedKeys[index], updateMessage);
		
		
		// update deviceState info  with state status 
		updateInfoStatus(getPtpPresenceStatus(ptpStatus),  ptpPresentKeys[index], updateMessage);

		// update deviceState info  with state status 
		updateInfoStatus(getPtpLockStatus(ptpStatus),  ptpLockedKeys[index], updateMessage);
		
	}

	/**
	 * Reads the info parameter back from the state handler and changes status[0].status on the
	 * returned object. It adds the parameter only when the code differs, and it silently does
	 * nothing if the parameter is absent or not an MTStatusInfo.
	 */
	private void updateInfoStatus(int status, Key featureKey, RuntimeMessage updateMessage) {
        final Object infoParamObject = getStateHandler().get(featureKey.info());
        if (infoParamObject instanceof MTParameter) {
            final MTParameter parameter = (MTParameter) infoParamObject;
            if (parameter.getValue() instanceof MTStatusInfo) {
                MTStatusInfo info = (MTStatusInfo) parameter.getValue();
                if (info.status[0].status != status) {
                    info.status[0].status = status;
                    updateMessage.addParameter(featureKey.info(), infoParamObject);
                }
            }
        }
	    
	}


	/**
	 * Status 1 copies the card's step string; otherwise, or if that string is null (which is
	 * logged), MISSING is written. The value is added on every call, even when unchanged.
	 */
	private void updateStepAsString(RuntimeMessage state, int status, Key cardKey, Key featureKey,
            RuntimeMessage updateMessage) {
	    String stepString = PtpRedundanceConstants.MISSING;
	    if (status == 1) {
	        String stepState = state.getStringParameter(cardKey.name());
	        if (stepState != null) {
	            stepString = stepState;
	        } else {
	            log.error("[updateStepAsString] String parameter is null for Key:"+cardKey.name());
	        }
	    }
        updateMessage.addParameter(featureKey.name(), stepString);
    }


    /**
     * Each integer becomes uppercase hex without padding, joined by colons: [0, 26, 43, 60, 77,
     * 94] gives "0:1A:2B:3C:4D:5E". An empty list gives "", and a negative value gives eight
     * digits, for example -1 gives "FFFFFFFF".
     */
    private void updateMacAddressAsString(RuntimeMessage state, int status, Key cardKey, Key featureKey,
            RuntimeMessage updateMessage) {
        String macString = PtpRedundanceConstants.MISSING;
        if (status == 1) {
            final List<Integer> lst = state.getArrayParameterAsList(cardKey.name());
            
            if (lst != null) {
                macString  = lst.stream().map(intValue -> {
                    return Integer.toHexString(intValue).toUpperCase();
                })
                    .collect(Collectors.joining(":"));
                
            } else {
                log.error("[updateMacAddressAsString] array parameter is null for Key:"+cardKey.name());
            }
                
        }
        
        updateMessage.addParameter(featureKey.name(), macString);
    }


    /**
     * Marks index 0 or 1 ACTIVE, according to which interface name equals the active name, and
     * marks the other INACTIVE. If a name is null or neither matches, nothing is written and the
     * earlier values remain; if both names match, index 0 wins.
     */
    private void updatePtpActiveState(RuntimeMessage state, RuntimeMessage updateMessage) {
    
        final String ptpActiveInterface = state.getStringParameter(this.ptpActiveInterfaceNameKey.name()); 

        final String ptpInterfaceName1 = state.getStringParameter(this.ptpStatusInterfaceNameKeys[0].name());
        final String ptpInterfaceName2 = state.getStringParameter(this.ptpStatusInterfaceNameKeys[1].name());
     
        if ((ptpActiveInterface != null) && (ptpInterfaceName1 != null) && (ptpInterfaceName2 != null)) {
            if (ptpActiveInterface.equals(ptpInterfaceName1)) {
                updateMessage.addParameter(ptpActiveStateKeys[0].name(), PtpRedundanceConstants.ACTIVE);
                updateMessage.addParameter(ptpActiveStateKeys[1].name(), PtpRedundanceConstants.INACTIVE);
            } else if (ptpActiveInterface.equals(ptpInterfaceName2)) {
                updateMessage.addParameter(ptpActiveStateKeys[0].name(), PtpRedundanceConstants.INACTIVE);
                updateMessage.addParameter(ptpActiveStateKeys[1].name(), PtpRedundanceConstants.ACTIVE);
            }
        }
     }


	
	/**
	 * Same mapping as presence, so the ids and step are shown only while PTP is present or locked.
	 */
	private int getMasterStatus(PtpRedundanceStatus ptpStatus) {
	    return getPtpPresenceStatus(ptpStatus);
	}


	/**
	 * Broader than presence: APP_STARTED gives a daemon code of 1 but presence and lock codes of
	 * 3.
	 */
	private int getDaemonStatus(PtpRedundanceStatus ptpStatus) {
	    int status = 0;
        switch (ptpStatus) {
        case APP_STARTED:
        case PTP_PRESENT:
        case ST2059_LOCKED:
            status = 1;
            break;
        default:
            status = 3;
        }
        
        return status;
	}
	


	private int getPtpPresenceStatus(PtpRedundanceStatus ptpStatus) {
        int status = 0;
        switch (ptpStatus) {
        case PTP_PRESENT:
        case ST2059_LOCKED:
            status = 1;
            break;
        default:
            status = 3;
        }
        
        return status;
	}
	
	/**
	 * Only ST2059_LOCKED gives 1; the dashboard status uses this mapping as well.
	 */
	private int getPtpLockStatus(PtpRedundanceStatus ptpStatus) {
        int status = 0;
        switch (ptpStatus) {
        case ST2059_LOCKED:
            status = 1;
            break;
        default:
            status = 3;
        }
        
        return status;
	}
	
	
	public String getInfo() {
		return "PtpRedundanceStatusFeature";
	}

	
	@Override
	public String toString() {
		return "PtpRedundanceStatusFeature";
	}
	
	/**
	 * Throws NumberFormatException if the text after the prefix is not an integer.
	 */
	private int getIndex(String updateUnitId, String unitFeaturePrefix) {
        return Integer.parseInt(updateUnitId.substring(unitFeaturePrefix.length()));
    }   
	
	
    /**
     * Reads the current mode, option, active name and status from the state handler rather than
     * from the event. When both gates pass, the status is the lock code of the active interface
     * and the text is " %s, %s" with a leading space; a null name formats as "null". Otherwise the
     * status is 0 and the text is " Not available".
     */
    private void updateDashboard(RuntimeMessage runtimeMessage) {
        
        int status = 0;
        String dashboardTextStatus = "";
        final StateHandler stateHandler = getStateHandler(); 
        final String currentOptionState = cardOptionStatusKey != null ? (String) stateHandler.get(cardOptionStatusKey.name()) : null;
        final String currentCardMode = cardModeKey != null ? (String) stateHandler.get(cardModeKey.name()) : null;
        if (isCardModeSupported(currentCardMode)  && isCardOptionEnabled(currentOptionState)) {
            final String ptpActiveInterface = (String) stateHandler.get(this.ptpActiveInterfaceNameKey.name());
            final PtpRedundanceStatus  selectedPtpStatus = PtpRedundanceStatus.toEnum((String) stateHandler.get(this.ptpActiveInterfaceStatusKey.name()));
            status = getPtpLockStatus(selectedPtpStatus);
            dashboardTextStatus = String.format(" %s, %s", ptpActiveInterface, selectedPtpStatus.toString());
            
        } else {      
          status = 0;
          dashboardTextStatus = " Not available";
        }
        
        setDashboardParamInfo(status, dashboardTextStatus, runtimeMessage);
    }
    
    /**
     * Replaces status[0] with a new MTStatus only when the code or the message differs. Repeated
     * identical refreshes therefore add nothing to the message.
     */
    private void setDashboardParamInfo(int newStatus, String newMessage, RuntimeMessage runtimeMessage) {
        final Object infoParamObject = getStateHandler().get(PtpRedundanceConstants.DASHBOARD.info());
        if (infoParamObject instanceof MTParameter) {
            final MTParameter parameter = (MTParameter) infoParamObject;
            if (parameter.getValue() instanceof MTStatusInfo) {
                final MTStatusInfo info = (MTStatusInfo) parameter.getValue();
                if ( (info.status[0].status != newStatus) || (!(info.status[0].message.equals(newMessage)))) {
                    info.status[0] = new MTStatus(newMessage, newStatus, newMessage);
                    runtimeMessage.addParameter(PtpRedundanceConstants.DASHBOARD.info(), infoParamObject);
                }                
            }
        }
    }
    /**
     * True when there is no gating key or no list, or when the list contains the current mode; a
     * null mode passes only if the list contains null.
     */
    private boolean isCardModeSupported(String cardMode) {
        return cardModeKey == null || supportedCardModes == null || supportedCardModes.contains(cardMode);
        
    }    
    
    /**
     * True when there is no key or no enabled string, or when the current state equals the enabled
     * string exactly.
     */
    private boolean isCardOptionEnabled(String optionState) {
        return cardOptionStatusKey == null || optionEnabledState == null  || optionEnabledState.equals(optionState);
    }	
}
