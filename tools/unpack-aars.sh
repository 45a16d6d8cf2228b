#!/bin/sh
# Maven puts no AAR on a class path: unpack each AAR the build copied into target/aar-files,
# then merge its classes.jar (and libs/*.jar) into target/classes as an APK build would merge them;
# the PullToRefresh apklib goes to target/apklib; androidx.test's AARs, used by Robolectric only, goes to target/test-classes.
set -e
cd "$1"
mkdir -p generated-sources/r
[ -f aar/.done ] && exit 0
for f in aar-files/*.aar; do
    n=$(basename "$f" .aar)
    rm -rf "aar/$n"; mkdir -p "aar/$n"
    (cd "aar/$n" && jar xf "../../$f")
done
mkdir -p apklib/pulltorefresh
(cd apklib/pulltorefresh && jar xf ../../aar-files/pulltorefresh.apklib)
for d in aar/*; do
    dest=classes
    case "$d" in aar/androidx.test.*) dest=test-classes ;; esac
    mkdir -p "$dest"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$dest" && jar xf "../$j")
    done
done
rm -rf classes/META-INF/versions test-classes/META-INF/versions
touch aar/.done
