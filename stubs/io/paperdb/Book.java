// Stand-in for Paper's Book (io.paperdb:paperdb, not served by the registry): one folder of
// records, each key a file holding its value as written by Kryo.
package io.paperdb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Book {
    private static final String EXT = ".pt";
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private static Kryo kryo() {
        Kryo kryo = new Kryo();
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        return kryo;
    }

    private File file(String key) {
        return new File(dir, key + EXT);
    }

    public synchronized <T> Book write(String key, T value) {
        if (value == null) {
            throw new PaperDbException("Paper doesn't support writing null root values");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new PaperDbException("Couldn't create Paper dir: " + dir);
        }
        File tmp = new File(dir, key + EXT + ".tmp");
        try (Output out = new Output(new FileOutputStream(tmp))) {
            // The value is written bare, with its class name and a new Kryo each time, unlike
            // Paper, which wraps each value in a record of its own before writing, so files of one
            // may not read back in the other.
            kryo().writeClassAndObject(out, value);
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            throw new PaperDbException("Couldn't save " + key, e);
        }
        File target = file(key);
        if (!tmp.renameTo(target)) {
            target.delete();
            if (!tmp.renameTo(target)) {
                throw new PaperDbException("Couldn't save " + key);
            }
        }
        return this;
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File f = file(key);
        if (!f.isFile()) {
            return defaultValue;
        }
        try (Input in = new Input(new FileInputStream(f))) {
            return (T) kryo().readClassAndObject(in);
        } catch (IOException | RuntimeException e) {
            throw new PaperDbException("Couldn't read " + key, e);
        }
    }

    public synchronized void delete(String key) {
        File f = file(key);
        if (f.exists() && !f.delete()) {
            throw new PaperDbException("Couldn't delete " + key);
        }
    }

    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (name.endsWith(EXT)) {
                    keys.add(name.substring(0, name.length() - EXT.length()));
                }
            }
        }
        return keys;
    }
}
