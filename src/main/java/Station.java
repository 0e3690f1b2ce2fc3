/**
 * Named entry holding its shapes; types 7 and 8 feed MobileMap's object and metro lists.
 */
public final class Station {
	public String name;
	public byte type;
	public MapObject[]objects;
}
