package com.sollavel.gardiensm.bluetooth;

import com.sollavel.gardiensm.utils.ConversionFunctions;

/**
 * Holds the information collected for a single device during a Bluetooth scan.
 **/
public class BluetoothScanInfo {

	/**
	 * String fields start as "", so their getters return "" rather than null until a setter stores
	 * something else. The scan record below starts as null instead.
	 */
	private String deviceName = "";
	private String deviceAddress = "";
	private String deviceFlag = "";
	private String deviceTemperature = "";
	private String deviceHumidity = "";
	private String deviceBatery = "";
	/**
	 * Stays null until setDeviceFullScanRecord is called.
	 */
	private byte[] deviceFullScanRecord = null;
	private String deviceSignal = "";
	private String deviceUUID = "";

	/**
	 * @return the deviceUUID
	 */
	public String getDeviceUUID() {
		return deviceUUID;
	}

	/**
	 * @param deviceUUID the deviceUUID to set
	 */
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	
	/**
	 * @return the deviceSignal
	 */
	public String getDeviceSignal() {
		return deviceSignal;
	}

	/**
	 * @param deviceSignal the deviceSignal to set
	 */
	public void setDeviceSignal(String deviceSignal) {
		this.deviceSignal = deviceSignal;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the deviceAddress
	 */
	public String getDeviceAddress() {
		return deviceAddress;
	}

	/**
	 * @param deviceAddress the deviceAddress to set
	 */
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	/**
	 * @return the deviceFlag
	 */
	public String getDeviceFlag() {
		return deviceFlag;
	}

	/**
	 * @param deviceFlag the deviceFlag to set
	 */
	public void setDeviceFlag(String deviceFlag) {
		this.deviceFlag = deviceFlag;
	}

	/**
	 * @return the deviceTemperature
	 */
	public String getDeviceTemperature() {
		return deviceTemperature;
	}

	/**
	 * @param deviceTemperature the deviceTemperature to set
	 */
	public void setDeviceTemperature(String deviceTemperature) {
		this.deviceTemperature = deviceTemperature;
	}

	/**
	 * @return the deviceHumidity
	 */
	public String getDeviceHumidity() {
		return deviceHumidity;
	}

	/**
	 * @param deviceHumidity the deviceHumidity to set
	 */
	public void setDeviceHumidity(String deviceHumidity) {
		this.deviceHumidity = deviceHumidity;
	}

	/**
	 * @return the deviceBatery
	 */
	public String getDeviceBatery() {
		return deviceBatery;
	}

	/**
	 * @param deviceBatery the deviceBatery to set
	 */
	public void setDeviceBatery(String deviceBatery) {
		this.deviceBatery = deviceBatery;
	}

	/**
	 * @return the deviceFullScanRecord
	 */
	public byte[] getDeviceFullScanRecord() {
		// Returns the stored array itself, so a caller that writes into it also changes this
		// object.
		return deviceFullScanRecord;
	}
	
	/**
	 * @return the deviceFullScanRecord as a hexadecimal string
	 */
	public String getDeviceFullScanRecordFormattedString() {
		// Converts again on every call, and nothing is cached. Before a scan record has been set,
		// this passes null to the converter.
		return ConversionFunctions.convertByteToStringInHex(this.deviceFullScanRecord);
	}

	/**
	 * @param deviceFullScanRecord the deviceFullScanRecord to set
	 */
	public void setDeviceFullScanRecord(byte[] deviceFullScanRecord) {
		// Keeps the caller's array reference, so later writes to that array show up here.
		this.deviceFullScanRecord = deviceFullScanRecord;
	}



}
