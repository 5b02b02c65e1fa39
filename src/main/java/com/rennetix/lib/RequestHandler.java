/*
 * Turns the controller's current state into request parameters for a payment server. buildRequest
 * picks the fields for a PostType and writes each as key=value followed by a pipe. It passes the
 * text to getRequest, which wraps it in a parameter map, encrypting it through the controller for
 * every type but HAND_SHAKE; getUrl gives the matching endpoint. EMV card data comes from a map
 * read from the controller once, at construction, and building a sale request removes the card
 * tags it uses from that map. Every build also creates a fresh DES key and stores it in the
 * controller.
 */
package com.rennetix.lib;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import com.rennetix.lib.ConnectionManager.PostType;

public class RequestHandler {

	/**
	 * Written after each key=value pair; values are appended as they are, so nothing inside a
	 * value is escaped.
	 */
	private final String SEPARATOR = "|";
	/**
	 * EMV tag and transaction values taken from the controller in the constructor; addEMVData and
	 * getValueFor remove entries from it, so its contents shrink as sale requests are built.
	 */
	private Map<String, String> emvDataMap=null;
	private SecretKey signatureKey = null;
	private ConnectionManager connectionManager;
	private Controller controller;
	/**
	 * Type passed to the latest buildRequest call; for UPDATE_TC it stays UPDATE_TC even when the
	 * request is sent as CAPTURE_SIGNATURE.
	 */
	PostType currentPostType;

	public RequestHandler(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
		// The controller must be read before the map, because the map is obtained from it.
		controller = connectionManager.getController();
		emvDataMap = controller.getTranscationMap();
	}

	/**
	 * Builds the pipe-delimited field list for postType and returns the parameter map from
	 * getRequest. Values come from the controller, connectionManager and emvDataMap. A type with
	 * no case here, such as RESET_PIN or INITIALIZATION, reaches getRequest with an empty string.
	 */
	public HashMap<String, String> buildRequest(PostType postType,
			TranscationData transaction) {

		this.currentPostType = postType;
		StringBuilder stringBuilder = new StringBuilder();
		// Creates a new DES key and stores it in the controller before any field is read; the
		// returned text is not used here.
		generateSignatureKey();
		switch (postType) {
		// getRequest sends this type's text without encryption, unlike every other type.
		case HAND_SHAKE:
			stringBuilder
					.append("imeiNumber=" + controller.getImeiNumber());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("osId=" + controller.getOsId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("applicationId="+ controller.getApplicationId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("imsiNumber=" + controller.getSimNumber());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("exponent="+ controller.getEncryptedPublicKey());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("modulus="+ controller.getEncryptedExponent());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("make="+ controller.getMake());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("model="+ controller.getModel());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("appVersion="+ controller.getAppVersion());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("androidVersion="+ controller.getAndroidVersion());
			stringBuilder.append(SEPARATOR);
			// versionCode is a constant here and in SIGN_IN, while jarVersionCode is read from the
			// controller.
			stringBuilder.append("versionCode=17");
			stringBuilder.append(SEPARATOR);

			break;

		case SIGN_IN:
			stringBuilder.append("userName=" + controller.getUserName());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			// The controller's PIN is sent under the password key.
			stringBuilder.append("password=" + controller.getPin());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("appVersion=" + controller.getAppVersion());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("versionCode=17");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("jarVersionCode="+controller.getVersionCode());
			stringBuilder.append(SEPARATOR);
			break;
		// Goes to /changepassword in getUrl and carries the current user and session with the
		// controller's PIN as password.
		case SIGN_UP:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("password=" + controller.getPin());
			stringBuilder.append(SEPARATOR);
			break;

		case SALE:
		case PRE_AUTH:
		case REFUND:
		case PWCB:
		case CBWP:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			// debitTxnFlag is present only for debit-only sales; otherwise the field is left out
			// rather than sent as 0.
			if(controller.getDebitOnlySale()){
				stringBuilder.append("debitTxnFlag=1");
				stringBuilder.append(SEPARATOR);
			}

			// The serial number is sent with a leading space and a fixed prefix in front of the
			// controller's value.
			stringBuilder.append("serialNumber=" + " QPOS"+controller.getSerialNumber());
			stringBuilder.append(SEPARATOR);
			// Decimal points are dropped, not rescaled: "12.50" becomes "1250" but "12.5" becomes
			// "125", so the amount string must already carry two decimals.
			stringBuilder.append("amount="
					+ controller.getAmount().replace(".", ""));
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("billNumber=" + controller.getDescription());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("cashbackAmount="
					+ controller.getCashbackAmount().replace(".", ""));
			stringBuilder.append(SEPARATOR);
			// getId supplies the numeric type code for whichever of the five sale-like types was
			// passed.
			stringBuilder
					.append("transactionType=" + postType.getId());
			stringBuilder.append(SEPARATOR);
			// getValueFor removes terminalTxnResult from emvDataMap, so it is not repeated when
			// addEMVData appends the remaining entries.
			stringBuilder.append("terminalTxnResult="+getValueFor("terminalTxnResult"));
			stringBuilder.append(SEPARATOR);

			// Null-checked first because a null mode would throw on toLowerCase; a mode of "usb"
			// in any letter case sends a fixed terminal type instead of the controller's device
			// type.
			if ( controller.getCommunicationMode()!= null &&
					controller.getCommunicationMode().toLowerCase().equalsIgnoreCase("usb"))

				{
					stringBuilder.append("terminalType="+ "QPOS");
					stringBuilder.append(SEPARATOR);
				}
			else {
				stringBuilder.append("terminalType=" + controller.getDeviceType());
				stringBuilder.append(SEPARATOR);
			}


			// Must run before isPinVerified is appended, because addEMVData sets that flag from
			// the PIN block tag.
			stringBuilder = addEMVData(stringBuilder);
			stringBuilder.append("isPinVerified="+controller.isIspinVerified());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("tgName="+controller.getTgName());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("custMobileNumber="+controller.getCustomerMobile());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("jarVersionCode="+controller.getVersionCode());
			stringBuilder.append(SEPARATOR);
			break;

		case CAPTURE_SIGNATURE:
			// Called again here and once more for the signatureKey field; each call replaces the
			// key in the controller, so the key sent is the one the controller keeps.
			generateSignatureKey();
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("tipAmount=" + controller.getTipAmount().replace(".", ""));
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId=" + controller.getTransactionId());
			stringBuilder.append(SEPARATOR);

			stringBuilder.append("signatureKey=" + generateSignatureKey());

			stringBuilder.append(SEPARATOR);
			break;

		case UPDATE_TC:
			// Starts as CAPTURE_SIGNATURE and switches to UPDATE_TC only when emvDataMap is
			// non-null and non-empty; otherwise the request carries no transactionType or
			// tcResult.
			postType = PostType.CAPTURE_SIGNATURE;
			stringBuilder.append("userId=" + controller.getuserID())
					.append(SEPARATOR)
					.append("sessionId=" + controller.getSessionID())
					.append(SEPARATOR).append("latitude="+ controller.getLatitude())
					.append(SEPARATOR)
					.append("longitude=" + controller.getLongitude())
					.append(SEPARATOR)
					.append("transactionId=" + controller.getTransactionId())
					.append(SEPARATOR)
					.append("signatureKey=" + generateSignatureKey())
					.append(SEPARATOR)
                    .append("TerminalTxnResult=" + controller.getTerminalTxnResult())
            		.append(SEPARATOR);
			if (emvDataMap != null&& emvDataMap.size() > 0) {
				postType = PostType.UPDATE_TC;
				// Appends transactionType and tcResult, then every remaining entry of emvDataMap,
				// which still holds transactionTypeId and tcResult, so those values appear again
				// under their own keys.
				stringBuilder =	getStringRequestFor(stringBuilder
						.append("transactionType=" + emvDataMap.get("transactionTypeId"))
						.append(SEPARATOR)
						.append("tcResult=" + emvDataMap.get("tcResult"))
						.append(SEPARATOR));
			}
			// Tells the connection manager which of the two types was chosen, since getUrl gives
			// them different endpoints.
			connectionManager.setCurrentPostType(postType);
			break;
		case TRANSACTION_RECEIPT:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId="+ controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			break;
		case RECEIPT:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("invoiceNo="+ controller.getDescription());
			stringBuilder.append(SEPARATOR);
			break;

		case SALE_COMPLETE:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId="+ controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			// Last field of this request; unlike the others it has no separator after it.
			stringBuilder.append("amount="+ controller.getAmount().replace(".", ""));
			break;
		case VOID:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId="+ controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("jarVersionCode="
					+ controller.getVersionCode());
			stringBuilder.append(SEPARATOR);
			break;
		case TIP:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("tipAmount=" + controller.getTipAmount().replace(".", ""));
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId=" + controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			break;
		case BHARAT_QR:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			// Session here, and in the status check also the user id, come from connectionManager
			// rather than the controller.
			stringBuilder.append("sessionId=" + connectionManager.getSessionId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionType=" + postType.getId());
			stringBuilder.append(SEPARATOR);
			break;
		case BHARAT_QR_CHECK_STATUS:
			stringBuilder.append("userId=" + connectionManager.getUserId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + connectionManager.getSessionId());
			stringBuilder.append(SEPARATOR);
			// From transactionType on, the values are fixed; txnAmount, txnDate, billNumber and
			// referenceId are sent with empty values.
			stringBuilder.append("transactionType=24");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId=" + controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("txnAmount=");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("txnDate=");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("billNumber=");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("reqType=1");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("referenceId=");
			stringBuilder.append(SEPARATOR);
			break;
		case CHECK_INVOICE:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("invoiceNo=" + controller.getDescription());
			stringBuilder.append(SEPARATOR);
			break;
		case SETTLEMENT:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			// The batch number is a constant, not read from the controller.
			stringBuilder.append("bactchNo=123457");
			stringBuilder.append(SEPARATOR);
			break;
		case HISTORY:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("id=" + controller.getId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("listType=0");
			stringBuilder.append(SEPARATOR);
			break;
		case CASH:
		case CHEQUE:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("chequeNumber=" + controller.getNameCheque());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("customerName=" + controller.getNameCash());
			stringBuilder.append(SEPARATOR);
			// A null amount sends amount=00; a non-null one loses its decimal point as in the sale
			// case.
			stringBuilder
					.append(controller.getAmount() != null ? "amount="
							+ controller.getAmount().replace(".", "")
							: "amount=00");
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("billNumber=" + controller.getDescription());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("MobileNumber=");
			stringBuilder.append(SEPARATOR);
			// CASH sends transaction type 10 and CHEQUE sends 11; both send transaction mode 4 and
			// share the /cashcheque endpoint.
			if (postType == PostType.CASH) {
				stringBuilder.append("transactionType=" + 10);
				stringBuilder.append(SEPARATOR);
			} else {
				stringBuilder.append("transactionType=" + 11);
				stringBuilder.append(SEPARATOR);
			}
			stringBuilder.append("transactionMode=" + 4);
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("jarVersionCode="
					+ controller.getVersionCode());
			stringBuilder.append(SEPARATOR);
			break;
		case EMAIL:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("emailTo=" + controller.getEmail());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId=" + controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			break;
		case SMS:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("mobileNumber=" + controller.getPhoneNumber());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionId=" + controller.getTransactionId());
			stringBuilder.append(SEPARATOR);
			break;
		case LOGON:
		case TMK_DOWNLOAD:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());

			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			// TMK_DOWNLOAD sends type=1 and LOGON sends type=2; both share the /logon endpoint.
			if (postType == PostType.TMK_DOWNLOAD) {
				stringBuilder.append("type=1");
				stringBuilder.append(SEPARATOR);
			} else {
				stringBuilder.append("type=2");
				stringBuilder.append(SEPARATOR);
			}
			break;
		case PAY_BY_LINK:
			stringBuilder.append("userId=" + controller.getuserID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("sessionId=" + controller.getSessionID());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("latitude=" + controller.getLatitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("longitude=" + controller.getLongitude());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("amount="+ controller.getAmount().replace(".", ""));
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("billNumber=" + controller.getDescription());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("transactionType=" + postType.getId());
			stringBuilder.append(SEPARATOR);
			stringBuilder.append("txnMode="+0);
			stringBuilder.append(SEPARATOR);
			// The same getMobileno value is tested as a mobile number first and then as an email
			// address; if it is neither, no contact field is added.
			if(controller.isValidMobile(controller.getMobileno())){
				stringBuilder.append("custMobileNumber="+controller.getMobileno());
				stringBuilder.append(SEPARATOR);
			}else if(controller.isValidMail(controller.getMobileno())){
				stringBuilder.append("custEmailAddress="+controller.getMobileno());
				stringBuilder.append(SEPARATOR);
			}
			break;
		default:
			break;
		}
		// The request holds PINs, PIN blocks and track data, so only the type is logged
		TRACE.i(postType + " @@@@@request------ built");
		// For UPDATE_TC, postType may have been changed to CAPTURE_SIGNATURE above, and getRequest
		// receives the changed value.
		return getRequest(postType, stringBuilder.toString());
	}

	/**
	 * Generates a DES key, stores it in the controller and returns the Base64 text of its bytes.
	 * Each call replaces the controller's key, so a key string placed in a request must come from
	 * the last call made while building it.
	 */
	public String generateSignatureKey() {
		KeyGenerator keygenerator = null;
		try {
			keygenerator = KeyGenerator.getInstance("DES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		SecretKey signatureKey = keygenerator.generateKey();
		controller.setSignatureKey(signatureKey);
		return Base64.encodeToString(signatureKey.getEncoded(), false);
	}

	/**
	 * Wraps the built text in a parameter map. HAND_SHAKE sends only requestMessage, unencrypted;
	 * CAPTURE_SIGNATURE and UPDATE_TC add the signature image and device id and encrypt the
	 * message; every other type sends the device id and the encrypted message.
	 */
	protected HashMap<String, String> getRequest(PostType postType,
			String requestString) {

		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		if (postType == PostType.HAND_SHAKE) {
			nameValuePairs.put("requestMessage", requestString);
		} else if (postType == PostType.CAPTURE_SIGNATURE) {
			nameValuePairs.put("image", controller.getSignature());
			nameValuePairs.put("deviceId", controller.getDeviceId());
			nameValuePairs.put("requestMessage",encryptRequest(requestString));
		} else if (postType == PostType.UPDATE_TC) {
			nameValuePairs.put("image", controller.getSignature());
			nameValuePairs.put("deviceId", controller.getDeviceId());
			nameValuePairs.put("requestMessage",encryptRequest(requestString));
		} else {
			nameValuePairs.put("deviceId", controller.getDeviceId());
			nameValuePairs.put("requestMessage", encryptRequest(requestString));
		}

		TRACE.i("namevalue pairs :" + nameValuePairs);
		return nameValuePairs;
	}

	/**
	 * Builds a request with no transaction object. For the two signature types, image is put again
	 * after buildRequest, replacing the entry getRequest already set with a fresh read of the
	 * controller's signature.
	 */
	public HashMap<String, String> getRequest(PostType postType) {

		HashMap<String, String> builder = new HashMap<String, String>();
		HashMap<String, String> nameValuePairs;
		if (postType == PostType.CAPTURE_SIGNATURE) {
			TRACE.i("$$$$$$" + builder.toString());
			nameValuePairs = buildRequest(postType, null);
			nameValuePairs.put("image", controller.getSignature());

		} else if (postType == PostType.UPDATE_TC) {
			TRACE.i("$$$$$$" + builder.toString());
			nameValuePairs = buildRequest(postType, null);

			nameValuePairs.put("image", controller.getSignature());
		} else {
			nameValuePairs = buildRequest(postType, null);
		}

		return nameValuePairs;
	}


	/**
	 * Appends each entry left in emvDataMap as key=value plus separator, in the map's iteration
	 * order; it throws if emvDataMap is null and adds nothing when the map is empty.
	 */
	public StringBuilder getStringRequestFor(StringBuilder stringBuilder) {
		for (String key : emvDataMap.keySet()) {
			stringBuilder.append(key + "=" + emvDataMap.get(key));
			stringBuilder.append(SEPARATOR);
		}
		return stringBuilder;
	}

	/**
	 * Appends card fields read from fixed EMV tags, then all remaining entries. Tags read with
	 * getValueFor are removed first, so each is sent once under its named key and not again in the
	 * trailing entries.
	 */
	private StringBuilder addEMVData(StringBuilder stringBuilder) {
		// Checked before getValueFor removes DFAE04 below; after that removal this test would
		// always give false.
		if(emvDataMap.get("DFAE04")!=null){
		controller.setIspinVerified(true);
		}else{
			controller.setIspinVerified(false);
		}
		String serviceCode = emvDataMap.get("serviceCode");

		
		TRACE.i("serice code:::::" + serviceCode + "\nMode:::"+ emvDataMap.get("transactionMode"));
		// For mode "1" the accountType entry is dropped, so it is not sent.
		if("1".equals(emvDataMap.get("transactionMode"))){
			emvDataMap.remove("accountType");
		}
		// transactionMode must be present, or get returns null and equals throws. For mode "3", a
		// service code starting with 2 or 6 keeps mode 3 (for example "201"), any other sets mode
		// 2 (for example "101"); serviceCode must then be non-null.
		if (emvDataMap.get("transactionMode").equals("3")) {
			if (serviceCode.startsWith("2") || serviceCode.startsWith("6")) {
				emvDataMap.put("transactionMode", "3");
				TRACE.i("serice code:::::" + "-------------");
			} else {
				emvDataMap.put("transactionMode", "2");
			}
		}

		// The cardholder name tag is passed to the controller's getStringForHex; when the tag is
		// absent, the empty string is passed.
		stringBuilder.append("cardHolderName="
				+ controller.getStringForHex(getValueFor("5F20")));
		stringBuilder.append(SEPARATOR);
		stringBuilder.append("ksnSread=" + getValueFor("DFAE03"));
		stringBuilder.append(SEPARATOR);
		stringBuilder.append("trackData=" + getValueFor("DFAE02"));
		stringBuilder.append(SEPARATOR);
		stringBuilder.append("ksnPin=" + getValueFor("DFAE05"));
		stringBuilder.append(SEPARATOR);
		stringBuilder.append("PINBlock=" + getValueFor("DFAE04"));
		stringBuilder.append(SEPARATOR);

		return getStringRequestFor(stringBuilder);
	}

	/**
	 * Returns and removes the entry for tagValue, giving an empty string when it is absent, so a
	 * second call for the same tag also yields an empty string.
	 */
	private String getValueFor(String tagValue) {
		String tlvValue = emvDataMap.remove(tagValue);

		return (tlvValue == null ? "" : tlvValue);
	}

	/**
	 * Builds the endpoint for post by appending a path to the string DES3ede.DD returns for the
	 * controller's key and base URL. Several types share a path, such as the five sale-like types
	 * on /paymentMerged and the three history types on /history.
	 */
	protected String getUrl(PostType post) {
		StringBuilder urlBuilder = new StringBuilder(DES3ede.DD(controller.getKey(), controller.getBaseUrl()));
		
		// A type with no case here gets that base string with nothing appended.
		switch (post) {
		case HAND_SHAKE:
			urlBuilder.append("/handshake");
			break;
		case SIGN_IN:
			urlBuilder.append("/login");
			break;
		case SIGN_UP:
			urlBuilder.append("/changepassword");
			break;
		case SMS:
			urlBuilder.append("/sms");
			break;
		case RESET_PIN:
			urlBuilder.append("/resetpin");
			break;
		case SALE:
		case PRE_AUTH:
		case REFUND:
		case PWCB:
		case CBWP:
			urlBuilder.append("/paymentMerged");
			break;
		case CAPTURE_SIGNATURE:
			urlBuilder.append("/addsignature");
			break;
		case UPDATE_TC:
			urlBuilder.append("/updateTCMerged");
			break;
		case TRANSACTION_RECEIPT:
			urlBuilder.append("/detailreceipt");
			break;
		// RECEIPT and CHECK_INVOICE both go to /invoiceCheck.
		case RECEIPT:
			urlBuilder.append("/invoiceCheck");
			break;
		case SALE_COMPLETE:
			urlBuilder.append("/salecomplete");
			break;
		case INITIALIZATION:
			urlBuilder.append("/parameterDownload");
			break;
		case HISTORY:
		case SALE_COMPLETE_LIST:
		case VOID_LIST:
			urlBuilder.append("/history");
			break;
		case VOID:
			urlBuilder.append("/void");
			break;
		case TIP:
			urlBuilder.append("/tip");
			break;

		case BHARAT_QR:
			// The two QR types replace the whole builder with a fixed absolute address, so the
			// base string computed above is discarded for them.
			urlBuilder = new StringBuilder("https://qr-test.example/uat/qr/qrFields");
			break;

		case BHARAT_QR_CHECK_STATUS:
			urlBuilder = new StringBuilder("https://qr-test.example/uat/qr/checkStatus");
			break;
		case CHECK_INVOICE:
			urlBuilder.append("/invoiceCheck");
			break;
		case SETTLEMENT:
			urlBuilder.append("/settletransaction");
			break;
		case CHEQUE:
		case CASH:
			urlBuilder.append("/cashcheque");
			break;
		case EMAIL:
			urlBuilder.append("/email");
			break;
		case LOGON:
		case TMK_DOWNLOAD:
			urlBuilder.append("/logon");
			break;

		case PAY_BY_LINK:
			urlBuilder.append("/payByLink");
			break;
		}
		
		return urlBuilder.toString();
		
	}
	/**
	 * Delegates message encryption to the controller.
	 */
	private String encryptRequest(String request) {
		return controller.encryptRequest(request);
	}


}
