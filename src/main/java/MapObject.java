/**
 * One shape from a city file: its owning station, its city and parallel point arrays.
 */
public final class MapObject {
	public short stationIndex, xCoords[], yCoords[], auxFirst, auxSecond;
	public byte cityIndex, auxByte;
}
