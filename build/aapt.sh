# Opens the AARs, pins the ids of the committed R classes and links every resource with Debian's aapt.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r $T/pin; mkdir -p $T/generated-sources/r $T/classes $T/pin/values $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  [ -d $d/res ] && find $d/res -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e '/android:lStar/d' -e 's/ android:lStar="[^"]*"//g' {} +
done
res=""; pk=""
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pk="$pk:$p"
done
link() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/pin -S src/main/res $res -A src/main/assets \
    -I $FW -J $T/generated-sources/r --extra-packages "${pk#:}" --non-constant-id --output-text-symbols $T -F $T/resources.ap_
}
# First link: which names exist; then pin each of them to the id the committed R sources give it.
link
python3 - $T/pin <<'PY'
import re, sys, glob
pin = sys.argv[1]
have = {tuple(l.split()[1:3]) for l in open("target/R.txt")}
ids, pub = set(), {}
for f in glob.glob('src/main/java/**/R.java', recursive=True):
    for cls, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', open(f).read(), re.S):
        for name, v in re.findall(r'int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);', body):
            if cls == 'id': ids.add(name)
            if cls != 'styleable' and (cls == 'id' or (cls, name) in have): pub[(cls, name)] = int(v, 0)
with open(pin + '/values/public.xml', 'w') as o:
    o.write('<resources>\n')
    o.writelines('<item type="id" name="%s"/>\n' % n for n in sorted(ids))
    o.writelines('<public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v) for (t, n), v in sorted(pub.items()))
    o.write('</resources>\n')
PY
rm -rf $T/generated-sources/r/*; link
# The committed R classes are the ones the code compiles against.
for r in $(cd src/main/java && find . -name R.java); do rm -f $T/generated-sources/r/$r; done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.minenia.unixplay
P
