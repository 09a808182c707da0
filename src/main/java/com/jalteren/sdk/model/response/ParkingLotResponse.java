package com.jalteren.sdk.model.response;

import com.jalteren.sdk.model.JsonRestEntityBase;
import com.jalteren.sdk.model.ParkingLot;

/**
 * Parking lot response. Result: ParkingLot
 */
public class ParkingLotResponse extends JsonRestEntityBase<ParkingLot> {
}
