#!/usr/bin/env bash
# Starts an Eclipse 2025-12 IDE workbench with the project's plug-ins: com.ibm.lpex (007), com.ibm.lpex.parsers.cobol
# (011) and com.ibm.pdtools.product (001), whose product and welcome page it starts with. The workbench's jars come
# from Maven (pom.xml beside this file); the batik jars, xml-apis-ext and xmlgraphics-commons get the OSGi headers
# the registry does not give them. Run it after the build (mvn verify or package), under a display:
#     xvfb-run -a bash examples/workbench/run.sh [workspace folder]
set -e
cd "$(dirname "$0")/../.."
top=$PWD
wb=$top/target/workbench
plugins=$wb/plugins
workspace=${1:-$wb/workspace}
mkdir -p "$plugins" "$wb/configuration" "$workspace"

if [ ! -f "$wb/.copied" ]; then
  mvn -B -q -f examples/workbench/pom.xml dependency:copy-dependencies -DoutputDirectory="$plugins" \
    -DexcludeArtifactIds=batik-shared-resources,animal-sniffer-annotations,commons-logging
  # the launcher finds the framework as plugins/org.eclipse.osgi_<version>.jar beside itself
  for name in org.eclipse.osgi org.eclipse.equinox.launcher; do
    jar=$(ls "$plugins"/$name-[0-9]*.jar); base=$(basename "$jar" .jar)
    mv "$jar" "$plugins/${name}_${base#$name-}.jar"
  done
  # OSGi headers: a bundle of each jar, exporting its packages
  header() { # jar symbolic-name version
    packages=$(unzip -Z1 "$1" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . | sed "s/\$/;version=\"$3\"/" | paste -sd, -)
    printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
      "$2" "$3" "$packages" | awk '{ while (length($0) > 70) { print substr($0, 1, 70); $0 = " " substr($0, 71) } print }' \
      > "$wb/header.mf"
    jar ufm "$1" "$wb/header.mf" 2>/dev/null
  }
  for jar in "$plugins"/batik-*.jar; do
    name=$(basename "$jar" .jar)
    header "$jar" "org.apache.$(echo "${name%-*}" | tr - .)" "${name##*-}.0"
  done
  header "$plugins"/xml-apis-ext-*.jar xml.apis.ext 1.3.0
  jar=$(ls "$plugins"/xmlgraphics-commons-*.jar); header "$jar" org.apache.xmlgraphics.commons "$(basename "$jar" .jar | sed 's/.*-//').0"
  # the intro reads org.eclipse.help through org.eclipse.help.base, which needs Lucene bundles the registry does not
  # serve: a fragment gives the intro org.eclipse.help itself
  printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: workbench.intro.help\nBundle-Version: 1.0.0\n%s\n%s\n' \
    'Fragment-Host: org.eclipse.ui.intro' 'Require-Bundle: org.eclipse.help' > "$wb/header.mf"
  jar cfm "$plugins/workbench.intro.help_1.0.0.jar" "$wb/header.mf"
  touch "$wb/.copied"
fi

# the project's plug-ins, from the build's classes with their own manifest, plugin.xml and resources
bundle() { # folder symbolic-name class-folders...
  folder=$1; jar=$plugins/$2_1.0.0.jar; shift 2
  (cd target/classes && jar cfm "$jar" "$top/$folder/META-INF/MANIFEST.MF" "$@")
  for file in plugin.xml contexts.xml intro; do
    if [ -e "$folder/$file" ]; then jar uf "$jar" -C "$folder" "$file"; fi
  done
}
bundle 007_lpex com.ibm.lpex com/ibm/lpex/core com/ibm/lpex/bidi com/ibm/lpex/alef com/ibm/lpex/sql com/ibm/lpex/xml \
  com/ibm/lpex/xsl com/ibm/lpex/cc com/ibm/lpex/hlasm
bundle 011_cobol com.ibm.lpex.parsers.cobol com/ibm/lpex/parsers/cobol com/ibm/lpex/cobol
bundle 001_ibm/com.ibm.pdtools.product com.ibm.pdtools.product com/ibm/pdtools/product

# config.ini: every bundle but the framework and the launcher; the services started early, the runtime at the end
{
  printf 'osgi.bundles='
  for jar in "$plugins"/*.jar; do
    case $(basename "$jar") in
      org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) continue ;;
      org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*|org.apache.aries.spifly*) start=@2:start ;;
      org.eclipse.core.runtime-*) start=@start ;;
      *) start= ;;
    esac
    printf 'reference:file:%s%s,' "$jar" "$start"
  done | sed 's/,$//'
  printf '\nosgi.bundles.defaultStartLevel=4\neclipse.application=org.eclipse.ui.ide.workbench\n'
  printf 'eclipse.product=com.ibm.pdtools.product.ide\n'
} > "$wb/configuration/config.ini"

exec java -jar "$plugins"/org.eclipse.equinox.launcher_*.jar -configuration "$wb/configuration" -data "$workspace" \
  -application org.eclipse.ui.ide.workbench -product com.ibm.pdtools.product.ide -consoleLog -clean
