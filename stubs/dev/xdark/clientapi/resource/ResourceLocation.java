// Stand-in for the game client's resource name ("namespace:path"). Written from this project's
// call sites; compared by value, namespaces are not checked.
package dev.xdark.clientapi.resource;

public final class ResourceLocation {

    /** Namespace of a location given without one. */
    private static final String DEFAULT_NAMESPACE = "game";

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** "namespace:path", split at the first ":"; without a ":" the default namespace is used. */
    public static ResourceLocation of(String location) {
        int colon = location.indexOf(':');
        if (colon < 0) return new ResourceLocation(DEFAULT_NAMESPACE, location);
        return new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
    }

    public static ResourceLocation of(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation other = (ResourceLocation) o;
        return namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
