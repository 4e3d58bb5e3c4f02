#!/usr/bin/env python3
"""Build step: links the app's res/ with the res/ of every AAR through Debian's aapt (v1) into R classes and
the resource apk that Robolectric reads. Usage: resources.py BASEDIR TARGET GEN_DIR
AAR res/ trees are built for aapt2; three rewrites make aapt accept them: <id name> as <item type="id">,
no format on android: attrs in styleables, and no android: attrs that the API 29 framework-res lacks."""
import pathlib, re, subprocess, sys

base, target, gen = (pathlib.Path(a) for a in sys.argv[1:4])
framework = '/usr/share/android-framework-res/framework-res.apk'
attrs_file = target / 'framework-attrs.txt'
if not attrs_file.exists():
    dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    attrs_file.write_text('\n'.join(re.findall(r'spec resource 0x01010[0-9a-f]+ android:attr/(\w+)', dump)))
known = set(attrs_file.read_text().split())


def known_attr(m):
    return m.group(0) if m.group(1) in known else ''


res_dirs, packages = [], ['cn.obtelio.greenhomelib', 'cn.obtelio.greenhome']
for aar in sorted((target / 'aar-unpacked').iterdir()):
    manifest = aar / 'AndroidManifest.xml'
    if manifest.exists():
        packages.append(re.search(r'package="([^"]+)"', manifest.read_text(encoding='utf-8')).group(1))
    if not (aar / 'res').is_dir():
        continue
    res_dirs.append(aar / 'res')
    for f in (aar / 'res').glob('values*/*.xml'):
        t = o = f.read_text(encoding='utf-8')
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', t)
        t = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', known_attr, t)
        t = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', known_attr, t)
        if t != o:
            f.write_text(t, encoding='utf-8')

gen.mkdir(parents=True, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', str(gen),
       '-M', str(base / 'src/main/AndroidManifest.xml'), '-I', framework, '-F', str(target / 'resources.apk'),
       '--extra-packages', ':'.join(sorted(set(packages) - {'com.obtelio.gwh.pro'})), '-S', str(base / 'src/main/res')]
for d in res_dirs:
    cmd += ['-S', str(d)]
if (base / 'src/main/assets').is_dir():
    cmd += ['-A', str(base / 'src/main/assets')]
subprocess.run(cmd, check=True)

config = target / 'test-classes/com/android/tools/test_config.properties'
config.parent.mkdir(parents=True, exist_ok=True)
config.write_text(f'android_merged_manifest={base}/src/main/AndroidManifest.xml\n'
                  f'android_resource_apk={target}/resources.apk\n'
                  'android_custom_package=com.obtelio.gwh.pro\n')
