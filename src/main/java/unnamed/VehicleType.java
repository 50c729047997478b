package unnamed;

/**
 * Lists vehicle kinds in code order 0 to 7. fromCode turns any code outside that range into
 * EVtUndefined, so fromCode(9) returns EVtUndefined.
 */
public enum VehicleType 
{
	EVtUndefined,
	EVtCar,
	EVtTruck,
	EVtPedestrian,
	EVtBus,
	EVtBicycle,
	EVtMotorhome,
	EVtMotorcycle;

	public static VehicleType fromCode(int code)
	{
		switch (code)
		{
			default:
			case 0:
				return EVtUndefined;

			case 1:
				return EVtCar;

			case 2:
				return EVtTruck;

			case 3:
				return EVtPedestrian;

			case 4:
				return EVtBus;

			case 5:
				return EVtBicycle;

			case 6:
				return EVtMotorhome;

			case 7:
				return EVtMotorcycle;
		}
	}
}
