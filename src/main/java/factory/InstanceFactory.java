package factory;

/**
 * Declares one no-argument method, newInstance, that returns an Object.
 */
public interface InstanceFactory {
    Object newInstance();
}
