// Stand-in of the central management server: the skeleton of the file repository service (IDL FileStoreEx and
// FileStore, asked for as "FileStoreV2"), which this stand-in serves as its input and output file servers. A file
// server's files are kept byte for byte under its root folder (its setting RootDirectory, in the data folder), at
// the path the client names (an frs://<server>/ URL or a plain path). A writer (IDL FileSeqWriter) writes to a
// file of its own beside the target, which flush puts in the target's place, so a replaced file is the new one; a
// writer freed unflushed leaves the target as it was. A reader (IDL FileSeqReader) hands out the bytes of the file
// as it was when got.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileProp;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FilePropSeqHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire_TYPEHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReaderHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriterHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.byteStreamHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

class FileStoreServant extends Skeleton
{
    /** The server's refusal of a path that names no file (or, for a new file, one that is a folder). */
    static final int NO_FILE = 13006;

    private final Path root;

    /** The client asks a server other than the central one for its services with no session (ServiceMgr). */
    FileStoreServant(CmsServer server, PropertyBag fileServer)
    {
        super(server, FileStoreExHelper.id(), FileStoreHelper.id());
        this.root = root(server, fileServer).toPath().toAbsolutePath().normalize();
    }

    /** A file server's root folder: its setting RootDirectory, in the data folder. */
    static File root(CmsServer cms, PropertyBag fileServer)
    {
        return new File(cms.dataDir, String.valueOf(AdminServant.setting(fileServer, null, "RootDirectory")));
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        try {
            return answer(op, in, rh);
        } catch (IOException | UncheckedIOException e) {
            throw new Refusal(NO_FILE, op + ": " + e);
        }
    }

    private OutputStream answer(String op, InputStream in, ResponseHandler rh) throws IOException
    {
        OutputStream out;
        switch (op) {
        case "getVersion":
        case "versionInfo":
        case "getLogicalName":
        case "getLocalHostname":
        case "getRootPath":
            out = rh.createReply();
            out.write_wstring(op.equals("getLogicalName") ? "cms.stand-in" : op.equals("getLocalHostname") ? "127.0.0.1"
                : op.equals("getRootPath") ? root.toString() : CmsServer.VERSION);
            return out;
        case "exists":
        case "isDir": {
            Path p = path(in.read_wstring());
            out = rh.createReply();
            out.write_boolean(op.equals("exists") ? Files.exists(p) : Files.isDirectory(p));
            return out;
        }
        case "size": {
            Path p = file(in.read_wstring());
            out = rh.createReply();
            Int64sWire_TYPEHelper.write(out, wire(Files.size(p)));
            return out;
        }
        case "get": {
            Path p = file(in.read_wstring());
            out = rh.createReply();
            out.write_Object(server.activate(new Reader(server, Files.readAllBytes(p))));
            return out;
        }
        case "checkout":
        case "checkoutForAppend": {
            String name = in.read_wstring();
            in.read_double();
            Path p = file(name);
            out = rh.createReply();
            out.write_Object(server.activate(new Writer(server, p, op.equals("checkoutForAppend"))));
            return out;
        }
        case "put":
        case "putUnique": {
            String name = in.read_wstring();
            if (op.equals("putUnique")) {
                String prefix = in.read_wstring();
                String suffix = in.read_wstring();
                name = name + prefix + server.store.newCuid() + suffix;
            }
            in.read_double();
            Path p = path(name);
            if (Files.isDirectory(p)) {
                throw new Refusal(NO_FILE, name + " is a folder.");
            }
            out = rh.createReply();
            out.write_Object(server.activate(new Writer(server, p, false)));
            out.write_wstring(name);
            return out;
        }
        case "copy": {
            Path from = file(in.read_wstring());
            Path to = path(in.read_wstring());
            boolean overwrite = in.read_boolean();
            Files.createDirectories(to.getParent());
            if (overwrite) {
                Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(from, to);
            }
            return rh.createReply();
        }
        case "remove":
            Files.deleteIfExists(path(in.read_wstring()));
            return rh.createReply();
        case "listing": {
            Path dir = path(in.read_wstring());
            List<FileProp> props = new ArrayList<>();
            if (Files.isDirectory(dir)) {
                try (Stream<Path> s = Files.list(dir)) {
                    for (Path p : (Iterable<Path>) s.sorted()::iterator) {
                        props.add(new FileProp(p.getFileName().toString(), Files.isDirectory(p) ? 1 : 0,
                            Files.isDirectory(p) ? 0 : (int) Files.size(p)));
                    }
                }
            }
            out = rh.createReply();
            FilePropSeqHelper.write(out, props.toArray(new FileProp[0]));
            return out;
        }
        case "counts":
        case "bytes": {
            long count = 0;
            long bytes = 0;
            if (Files.isDirectory(root)) {
                try (Stream<Path> s = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                        count++;
                        bytes += Files.size(p);
                    }
                }
            }
            out = rh.createReply();
            if (op.equals("counts")) {
                out.write_ulong((int) count);
            } else {
                Int64sWire_TYPEHelper.write(out, wire(bytes));
            }
            return out;
        }
        default:
            return null;
        }
    }

    private static Int64sWire wire(long n)
    {
        return new Int64sWire((int) (n >>> 32), (int) n);
    }

    /** Where a client's path (frs://server/path or path) lies under the root; a path out of it is refused. */
    private Path path(String name)
    {
        String rel = name.startsWith("frs://") ? name.substring(name.indexOf('/', 6) < 0 ? name.length() : name.indexOf('/', 6))
            : name;
        Path p = root.resolve(rel.replaceFirst("^/+", "")).normalize();
        if (!p.startsWith(root)) {
            throw new Refusal(NO_FILE, name + " is not in the file repository.");
        }
        return p;
    }

    /** An existing file's place, or the server's refusal. */
    private Path file(String name)
    {
        Path p = path(name);
        if (!Files.isRegularFile(p)) {
            throw new Refusal(NO_FILE, "The file " + name + " does not exist.");
        }
        return p;
    }

    /** A sequential reader of one file's bytes (IDL FileSeqReader). */
    static class Reader extends Skeleton
    {
        private final byte[] content;
        private int position;
        private int chunk = 65536;

        Reader(CmsServer server, byte[] content)
        {
            super(server, FileSeqReaderHelper.id());
            this.content = content;
        }

        protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
        {
            OutputStream out;
            switch (op) {
            case "getSize":
            case "tell":
                out = rh.createReply();
                out.write_long(op.equals("getSize") ? content.length : position);
                return out;
            case "eof":
                out = rh.createReply();
                out.write_boolean(position >= content.length);
                return out;
            case "rewind":
                position = 0;
                return rh.createReply();
            case "seek":
                position = Math.max(0, Math.min(in.read_long(), content.length));
                return rh.createReply();
            case "setPartialMaxLength": {
                int old = chunk;
                chunk = Math.max(1, in.read_short() & 0xFFFF);
                out = rh.createReply();
                out.write_short((short) old);
                return out;
            }
            case "getContentImmediate": {
                int n = Math.min(chunk, content.length - position);
                byte[] part = java.util.Arrays.copyOfRange(content, position, position + n);
                position += n;
                out = rh.createReply();
                byteStreamHelper.write(out, part);
                return out;
            }
            default:
                return null;
            }
        }
    }

    /**
     * A sequential writer of one file (IDL FileSeqWriter): the content goes to a file of its own until flush puts
     * it in the target's place; freed unflushed, that file is dropped.
     */
    static class Writer extends Skeleton
    {
        private final Path target;
        private final Path part;

        Writer(CmsServer server, Path target, boolean append)
        {
            super(server, FileSeqWriterExHelper.id(), FileSeqWriterHelper.id());
            this.target = target;
            try {
                Files.createDirectories(target.getParent());
                part = Files.createTempFile(target.getParent(), target.getFileName() + "~", ".part");
                if (append) {
                    Files.copy(target, part, StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new Refusal(NO_FILE, "The file " + target + " cannot be written: " + e);
            }
        }

        public OutputStream _invoke(String op, InputStream in, ResponseHandler rh)
        {
            if ("free".equals(op)) {
                try {
                    Files.deleteIfExists(part);
                } catch (IOException e) {
                    server.log("cannot drop " + part + ": " + e);
                }
            }
            return super._invoke(op, in, rh);
        }

        protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
        {
            try {
                switch (op) {
                case "putContent":
                    Files.write(part, byteStreamHelper.read(in), StandardOpenOption.APPEND);
                    return rh.createReply();
                case "flush":
                    Files.copy(part, target, StandardCopyOption.REPLACE_EXISTING);
                    return rh.createReply();
                default:
                    return null;
                }
            } catch (IOException e) {
                throw new Refusal(NO_FILE, "The file " + target + " cannot be written: " + e);
            }
        }
    }
}
