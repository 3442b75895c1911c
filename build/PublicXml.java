import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step: writes res/values/public.xml so that aapt gives every resource the
 * project defines the number that the given R classes list for its name.
 *
 * Usage: java build/PublicXml.java RES_DIR OUT_PUBLIC_XML GIVEN_R.java...
 *
 * The given R files are read in order; where two of them give one name two
 * numbers, the first file wins (pass the app's R first). Their nested class
 * ViewIds stands for the type id. Attribute numbers come from the styleable
 * arrays (field Name_attr = index into int[] Name) and from attr classes.
 * Only resources that RES_DIR defines are pinned: values files (ids must be
 * declared there as item type="id") and files under res/TYPE[-qualifiers]/.
 * Debian's aapt (1.x) insists that attr be the package's first type (0x01);
 * where the given R has another type there (aapt2 puts anim first), that type
 * and attr swap their type bytes and keep their entry numbers, so styleable
 * order stays as given.
 * The output file is rewritten only when its content changes.
 */
public class PublicXml {

    private static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
    private static final Pattern INT_FIELD = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(\\w+)\\s*;");
    private static final Pattern ARRAY_FIELD = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}");
    private static final Pattern TOKEN = Pattern.compile("class\\s+\\w+\\s*\\{|public\\s+static\\s+(?:final\\s+)?int(?:\\[\\])?\\s+\\w+\\s*=[^;]*;");

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: java PublicXml.java RES_DIR OUT_PUBLIC_XML GIVEN_R.java...");
            System.exit(2);
        }
        File resDir = new File(args[0]);
        File out = new File(args[1]);

        // type -> (R field name -> id), first file wins
        Map<String, Map<String, Integer>> given = new TreeMap<>();
        for (int i = 2; i < args.length; i++) {
            readGivenR(new File(args[i]), given);
        }

        swapFirstType(given);

        // type -> resource names as written in res (style names keep their dots)
        Map<String, Set<String>> defined = new TreeMap<>();
        scanRes(resDir, out, defined);

        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append("<!-- Written by build/PublicXml.java from the given R classes; do not edit. -->\n");
        xml.append("<resources>\n");
        Map<Integer, String> usedIds = new TreeMap<>();
        Map<String, Integer> typeIds = new TreeMap<>();
        int count = 0;
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            String type = e.getKey();
            Map<String, Integer> numbers = given.get(type);
            if (numbers == null) {
                continue;
            }
            for (String name : e.getValue()) {
                Integer id = numbers.get(name.replace('.', '_'));
                if (id == null) {
                    continue;
                }
                String other = usedIds.get(id);
                if (other != null) {
                    System.err.println("PublicXml: " + type + "/" + name + " skipped, 0x" + Integer.toHexString(id) + " already pinned to " + other);
                    continue;
                }
                Integer typeId = typeIds.putIfAbsent(type, id >>> 16);
                if (typeId != null && typeId != (id >>> 16)) {
                    System.err.println("PublicXml: " + type + "/" + name + " skipped, its type byte differs from the type's other pins");
                    continue;
                }
                usedIds.put(id, type + "/" + name);
                xml.append("    <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"0x").append(String.format("%08x", id)).append("\"/>\n");
                count++;
            }
        }
        xml.append("</resources>\n");

        String text = xml.toString();
        if (out.isFile() && new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).equals(text)) {
            System.out.println("PublicXml: " + out + " up to date (" + count + " pinned)");
            return;
        }
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), text.getBytes(StandardCharsets.UTF_8));
        System.out.println("PublicXml: wrote " + out + " (" + count + " pinned)");
    }

    private static void swapFirstType(Map<String, Map<String, Integer>> given) {
        Map<String, Integer> attrs = given.get("attr");
        if (attrs == null || attrs.isEmpty()) {
            return;
        }
        int attrType = attrs.values().iterator().next() >>> 16 & 0xff;
        if (attrType == 0x01) {
            return;
        }
        for (Map.Entry<String, Map<String, Integer>> e : given.entrySet()) {
            for (Map.Entry<String, Integer> f : e.getValue().entrySet()) {
                int id = f.getValue();
                int type = id >>> 16 & 0xff;
                if (type == attrType) {
                    f.setValue(id & 0xff00ffff | 0x01 << 16);
                } else if (type == 0x01) {
                    f.setValue(id & 0xff00ffff | attrType << 16);
                }
            }
        }
    }

    private static void readGivenR(File file, Map<String, Map<String, Integer>> given) throws IOException {
        String src = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String current = null;
        Map<String, Integer> styleableIndex = new LinkedHashMap<>();
        Map<String, List<Integer>> styleableArrays = new LinkedHashMap<>();
        Matcher t = TOKEN.matcher(src);
        while (t.find()) {
            String token = t.group();
            Matcher c = CLASS.matcher(token);
            if (c.lookingAt()) {
                String name = c.group(1);
                if (!name.equals("R")) {
                    current = name.equals("ViewIds") ? "id" : name;
                }
                continue;
            }
            if (current == null) {
                continue;
            }
            if (token.contains("[]")) {
                Matcher am = ARRAY_FIELD.matcher(src);
                if (am.find(t.start()) && am.start() == t.start()) {
                    List<Integer> values = new ArrayList<>();
                    for (String v : am.group(2).split(",")) {
                        if (!v.trim().isEmpty()) {
                            values.add(Integer.decode(v.trim()));
                        }
                    }
                    styleableArrays.put(am.group(1), values);
                }
                continue;
            }
            Matcher f = INT_FIELD.matcher(token);
            if (!f.find()) {
                continue;
            }
            String name = f.group(1);
            int value = Integer.decode(f.group(2));
            if (current.equals("styleable")) {
                styleableIndex.put(name, value);
            } else {
                given.computeIfAbsent(current, k -> new TreeMap<>()).putIfAbsent(name, value);
            }
        }
        // attr numbers from the styleable arrays
        for (Map.Entry<String, Integer> e : styleableIndex.entrySet()) {
            String field = e.getKey();
            String best = null;
            for (String array : styleableArrays.keySet()) {
                if (field.startsWith(array + "_") && (best == null || array.length() > best.length())) {
                    best = array;
                }
            }
            if (best == null) {
                continue;
            }
            List<Integer> values = styleableArrays.get(best);
            int index = e.getValue();
            if (index < 0 || index >= values.size()) {
                continue;
            }
            int id = values.get(index);
            if ((id >>> 24) != 0x7f) {
                continue; // a framework attr (android:...)
            }
            String attr = field.substring(best.length() + 1);
            given.computeIfAbsent("attr", k -> new TreeMap<>()).putIfAbsent(attr, id);
        }
    }

    private static void scanRes(File resDir, File out, Map<String, Set<String>> defined) throws Exception {
        File[] dirs = resDir.listFiles(File::isDirectory);
        if (dirs == null) {
            throw new IOException("no res dir: " + resDir);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        for (File dir : dirs) {
            String type = dir.getName().split("-")[0];
            File[] files = dir.listFiles(File::isFile);
            if (files == null) {
                continue;
            }
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.startsWith(".")) {
                    continue;
                }
                if (!type.equals("values")) {
                    int dot = fileName.indexOf('.');
                    add(defined, type, dot < 0 ? fileName : fileName.substring(0, dot));
                    continue;
                }
                if (!fileName.endsWith(".xml") || file.getCanonicalFile().equals(out.getCanonicalFile())) {
                    continue;
                }
                Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
                NodeList children = root.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    if (node.getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element el = (Element) node;
                    String name = el.getAttribute("name");
                    if (name.isEmpty()) {
                        continue;
                    }
                    String tag = el.getTagName();
                    switch (tag) {
                        case "item":
                            if (!el.getAttribute("type").isEmpty()) {
                                add(defined, el.getAttribute("type"), name);
                            }
                            break;
                        case "string-array":
                        case "integer-array":
                            add(defined, "array", name);
                            break;
                        case "declare-styleable":
                            NodeList attrs = el.getElementsByTagName("attr");
                            for (int j = 0; j < attrs.getLength(); j++) {
                                Element attr = (Element) attrs.item(j);
                                String attrName = attr.getAttribute("name");
                                if (!attrName.startsWith("android:")
                                        && (!attr.getAttribute("format").isEmpty() || attr.getElementsByTagName("*").getLength() > 0)) {
                                    add(defined, "attr", attrName);
                                }
                            }
                            break;
                        case "eat-comment":
                        case "public":
                        case "skip":
                            break;
                        default:
                            add(defined, tag, name);
                    }
                }
            }
        }
    }

    private static void add(Map<String, Set<String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }
}
