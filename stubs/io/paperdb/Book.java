// Stand-in for Paper's Book (io.paperdb, not served): read/write/destroy of keyed values, each kept
// in <files dir>/io.paperdb/<key>.pt and written with Kryo, so they survive a restart.
package io.paperdb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Book {

    private File dir;
    private final Kryo kryo;

    Book(File dir) {
        this.dir = dir;
        kryo = new Kryo();
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        // Arrays.asList lists have no no-arg constructor and are fixed-size: store them as ArrayList.
        kryo.addDefaultSerializer(Arrays.asList().getClass(), new AsListSerializer());
    }

    synchronized void setDir(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, key + ".pt");
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try (Input input = new Input(new FileInputStream(f))) {
            return (T) kryo.readClassAndObject(input);
        } catch (Exception e) {
            throw new RuntimeException("Paper: can't read " + key, e);
        }
    }

    public synchronized <T> Book write(String key, T value) {
        // A null value throws IllegalArgumentException in this stub, unlike Paper, which throws
        // its own PaperDbException for a null root value.
        if (value == null) {
            throw new IllegalArgumentException("Paper: null value for " + key);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new RuntimeException("Paper: can't create " + dir);
        }
        File f = file(key);
        File tmp = new File(dir, key + ".pt.tmp");
        try (Output output = new Output(new FileOutputStream(tmp))) {
            kryo.writeClassAndObject(output, value);
        } catch (Exception e) {
            tmp.delete();
            throw new RuntimeException("Paper: can't write " + key, e);
        }
        if (!tmp.renameTo(f)) {
            tmp.delete();
            throw new RuntimeException("Paper: can't write " + key);
        }
        return this;
    }

    public synchronized void destroy() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static class AsListSerializer extends Serializer<List<Object>> {
        @Override
        public void write(Kryo kryo, Output output, List<Object> list) {
            output.writeInt(list.size(), true);
            for (Object o : list) {
                kryo.writeClassAndObject(output, o);
            }
        }

        @Override
        public List<Object> read(Kryo kryo, Input input, Class<? extends List<Object>> type) {
            int size = input.readInt(true);
            List<Object> list = new ArrayList<>(size);
            kryo.reference(list);
            for (int i = 0; i < size; i++) {
                list.add(kryo.readClassAndObject(input));
            }
            return list;
        }
    }
}
