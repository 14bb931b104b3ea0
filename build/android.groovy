// The Android part of the Maven build, run by gmavenplus (pom.xml) in two steps:
//  aars      (initialize): unzips each resolved AAR once and puts its classes.jar (and libs/*.jar) on the
//            class paths in place of the .aar, which Maven never adds to one;
//  resources (generate-sources): copies src/main/java less build/left-out.txt to target/main-src, merges
//            the manifests, compiles src/main/res and the AARs' resources with Debian's aapt2 into R
//            classes and a resources apk, and tells Robolectric where they are.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def appPackage = 'com.example.smartswitchaws'

if (step == 'aars') {
    def classPathHandler = { String type ->
        def h = new DefaultArtifactHandler(type)
        h.extension = type
        h.language = 'java'
        h.addedToClasspath = true
        h
    }
    def aarHandler = classPathHandler('aar')
    def jarHandler = classPathHandler('jar')
    def extra = []
    def index = []
    project.artifacts.findAll { it.type == 'aar' }.each { a ->
        def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
        if (!new File(dir, '.unzipped').exists()) {
            dir.deleteDir()
            ant.unzip(src: a.file, dest: dir)
            new File(dir, '.unzipped').text = ''
        }
        index << dir.name
        def classes = new File(dir, 'classes.jar')
        if (!classes.exists()) ant.zip(destfile: classes, whenempty: 'create', basedir: dir, includes: 'none/**')
        a.file = classes
        a.artifactHandler = aarHandler
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
            def x = new DefaultArtifact(a.groupId, a.artifactId + '-' + (j.name - '.jar'), a.version, a.scope, 'jar', null, jarHandler)
            x.file = j
            extra << x
        }
    }
    project.artifacts.addAll(extra)
    new File(aarRoot, 'index.txt').text = index.join('\n')
    return
}

// ---- step 'resources' ----
def base = project.basedir
// 1. the sources that are built: src/main/java less the left-out list
def leftOut = new File(base, 'build/left-out.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
def src = new File(base, 'src/main/java')
def mainSrc = new File(target, 'main-src')
mainSrc.deleteDir()
src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = src.toPath().relativize(f.toPath()).toString()
    if (!leftOut.contains(rel)) {
        def to = new File(mainSrc, rel)
        to.parentFile.mkdirs()
        to.bytes = f.bytes
    }
}
def stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
def gen = new File(target, 'generated-sources/r')
gen.deleteDir()
gen.mkdirs()
project.addCompileSourceRoot(gen.path)

def aars = new File(aarRoot, 'index.txt').readLines().findAll { it }.collect { new File(aarRoot, it) }

// 2. the merged manifest
def mergedManifest = new File(target, 'android/AndroidManifest.xml')
mergedManifest.parentFile.mkdirs()
def invoker = com.android.manifmerger.ManifestMerger2.newMerger(new File(base, 'src/main/AndroidManifest.xml'),
        new com.android.utils.StdLogger(com.android.utils.StdLogger.Level.WARNING),
        com.android.manifmerger.ManifestMerger2.MergeType.APPLICATION)
aars.collect { new File(it, 'AndroidManifest.xml') }.findAll { it.exists() }.each { invoker.addLibraryManifest(it) }
invoker.setPlaceHolderValue('applicationId', appPackage)
invoker.setNamespace(appPackage)
def report = invoker.merge()
if (report.result.isError()) throw new IllegalStateException('manifest merger: ' + report.loggingRecords.join('\n'))
mergedManifest.text = report.getMergedDocument(com.android.manifmerger.MergingReport.MergedManifestKind.MERGED)

// 3. the AARs' resources, rewritten into what aapt 1 reads
def macros = [:]
aars.findAll { new File(it, 'res').isDirectory() }.each { dir ->
    new File(dir, 'res').eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.parentFile.name.startsWith('values')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2] }
    }
}
def ids = new TreeSet()
def resDirs = []
def tooNew = ~/.*-v(3[1-9]|[4-9]\d)(-.*)?/
aars.each { dir ->
    def res = new File(dir, 'res')
    if (!res.isDirectory() || !res.list()) return
    def fixed = new File(target, "android/res/${dir.name}")
    fixed.deleteDir()
    res.eachDir { d ->
        if (d.name ==~ tooNew) return
        def into = new File(fixed, d.name.startsWith('navigation') ? 'xml' + (d.name - 'navigation') : d.name)
        into.mkdirs()
        d.eachFile(groovy.io.FileType.FILES) { f ->
            def out = new File(into, f.name)
            if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
            def t = f.getText('UTF-8')
            t = t.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }
            t = t.replace('@navigation/', '@xml/')
            t = t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
            if (d.name.startsWith('values')) {
                t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/<id name="([^"]+)"><\/id>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/(<attr name="android:\w+") format="[^"]*"/, '$1')
                t = t.replaceAll(/<attr format="[^"]*" (name="android:\w+")/, '<attr $1')
                t = t.replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                t = t.replaceAll(/<dimen name="([^"]+)">([-\d.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            }
            (t =~ /"@id\/([\w.]+)"/).each { m -> ids << m[1] }
            (t =~ />@id\/([\w.]+)</).each { m -> ids << m[1] }
            out.setText(t, 'UTF-8')
        }
    }
    resDirs << fixed
}
def appRes = new File(base, 'src/main/res')
if (appRes.isDirectory()) appRes.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /"@id\/([\w.]+)"/).each { m -> ids << m[1] }
}
def idRes = new File(target, 'android/res/_ids/values')
idRes.mkdirs()
new File(idRes, 'ids.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
        ids.collect { "    <item type=\"id\" name=\"$it\"/>" }.join('\n') + '\n</resources>\n'

// 4. assets, one folder
def assets = new File(target, 'android/assets')
assets.deleteDir()
assets.mkdirs()
([new File(base, 'src/main/assets')] + aars.collect { new File(it, 'assets') }).findAll { it.isDirectory() }.each { dir ->
    ant.copy(todir: assets) { fileset(dir: dir) }
}

// 5. aapt2 (Debian's aapt package ships it beside aapt 1): R.java and the resources apk. aapt 1
// cannot honour res/values/public.xml here: it requires attr to be type 0x01, where the code's
// numbers put anim (0x7f01…, aapt2's order); aapt2 takes any type byte that public.xml pins.
// aapt 1 let the first -S win; aapt2's later -R overlay wins, so the AARs go in reverse, the app last.
def aapt2 = properties['aapt2'] ?: project.properties['aapt2'] ?: ((properties['aapt'] ?: project.properties['aapt']) + '2')
def flat = new File(target, 'android/flat')
flat.deleteDir()
flat.mkdirs()
def runAapt = { List c ->
    def p = c.execute()
    def e = new StringBuffer()
    p.consumeProcessErrorStream(e)
    p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException('aapt2 failed:\n' + e)
}
def compiled = { File dir, String name ->
    def z = new File(flat, name + '.zip')
    runAapt([aapt2, 'compile', '--dir', dir.path, '-o', z.path])
    z
}
def apk = new File(target, 'android/resources.ap_')
def cmd = [aapt2, 'link', '--auto-add-overlay', '--no-version-vectors', '--warn-manifest-validation',
           '--manifest', mergedManifest.path, '-I', project.properties['android.framework'], '--java', gen.path,
           '-o', apk.path, '-A', assets.path, compiled(idRes.parentFile, '_ids').path]
resDirs.reverse().each { cmd += ['-R', compiled(it, it.name).path] }
if (appRes.isDirectory()) cmd += ['-R', compiled(appRes, 'app').path]
runAapt(cmd)

// 6. the app's R with open nested classes, and one R per library package extending them
def rFile = new File(gen, appPackage.replace('.', '/') + '/R.java')
def r = rFile.text.replace('public static final class', 'public static class')
// core's ColorStateListItem names android:lStar (API 31), which the API 29 framework lacks: its field points at lStar
r = r.replaceFirst(/public static final int ColorStateListItem_lStar ?= ?(\d+);/,
        'public static final int ColorStateListItem_lStar = $1;\n        public static final int ColorStateListItem_android_lStar = $1;')
rFile.text = r
def nested = (r =~ /public static class (\w+)/).collect { it[1] }
def libPackages = aars.collect { new File(it, 'AndroidManifest.xml') }.findAll { it.exists() }
        .collect { new groovy.xml.XmlSlurper().parse(it).@package.toString() }.findAll { it && it != appPackage } as Set
libPackages.each { pkg ->
    def f = new File(gen, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package $pkg;\n\npublic final class R {\n" +
            nested.collect { "    public static class $it extends ${appPackage}.R.$it {}" }.join('\n') + '\n}\n'
}

// 7. where Robolectric finds the app
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${mergedManifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\n" +
        "android_merged_assets=${assets.absolutePath}\nandroid_custom_package=${appPackage}\n"
