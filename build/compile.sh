#!/bin/bash
# Compiles the sources named in build/sources.txt (files or folders, one a line; "-path" would leave a file out):
# Kotlin with kotlinc and its android-extensions plugin, then Java with javac.
set -e
cd "$(dirname "$0")/.."
cp="target/classes:$(cat target/compile.cp)"
# A line "-path" leaves that file out of a folder named above it.
grep -v '^\s*\(#\|$\|-\)' build/sources.txt | xargs -I{} find {} -name '*.kt' -o -name '*.java' | sort -u \
  | grep -vxF -f <(sed -n 's/^-//p' build/sources.txt; echo /) > target/sources.list || true
find target/generated-sources/r -name '*.java' >> target/sources.list
java -cp 'target/kotlinc/*' org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -no-stdlib -no-reflect -jvm-target 1.8 \
  -Xplugin=target/kotlinc/android-extensions.jar \
  -P plugin:org.jetbrains.kotlin.android:package=com.sx.bibo \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
  -cp "$cp" -d target/classes @target/sources.list
grep '\.java$' target/sources.list > target/java.list
javac -nowarn -encoding UTF-8 -source 1.8 -target 1.8 -Xlint:-options -cp "$cp" -d target/classes @target/java.list
