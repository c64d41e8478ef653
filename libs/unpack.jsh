// Unpacks each AAR of -Daars into -Dout/<name>; the android.support ones are first rewritten to androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.nio.file.*;
import java.util.zip.*;
Path aars = Paths.get(System.getProperty("aars")), out = Paths.get(System.getProperty("out"));
Set<String> support = Set.of("com.yanzhenjie.recyclerview-swipe.aar", "com.trello.rxlifecycle2.rxlifecycle-android.aar", "com.trello.rxlifecycle2.rxlifecycle-components.aar",
        "io.github.scwang90.refresh-layout-kernel.aar", "io.github.scwang90.refresh-header-classics.aar", "io.github.scwang90.refresh-footer-classics.aar", "io.github.scwang90.refresh-drawable-paint.aar");
Path jetified = Files.createDirectories(aars.resolveSibling("jetified"));
Set<FileMapping> files = new HashSet<>();
for (String name : support) files.add(new FileMapping(aars.resolve(name).toFile(), jetified.resolve(name).toFile()));
Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(files, true, false);
void unzip(Path aar, Path dir) throws IOException {
    try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            Path target = dir.resolve(e.getName());
            if (e.isDirectory()) continue;
            Files.createDirectories(target.getParent());
            Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
try (DirectoryStream<Path> list = Files.newDirectoryStream(aars)) {
    for (Path aar : list) {
        String name = aar.getFileName().toString();
        unzip(support.contains(name) ? jetified.resolve(name) : aar, out.resolve(name.replace(".aar", "")));
    }
}
/exit
