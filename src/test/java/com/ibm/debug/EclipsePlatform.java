package com.ibm.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Does the host's part for the debugger's plug-ins: starts an embedded Equinox with the runtime
 * bundles of the class path, installs a part's bundle (its META-INF/MANIFEST.MF, its other
 * files and the classes of its packages, from target/classes or target/test-classes), and calls
 * into the bundle's classes.
 */
public final class EclipsePlatform {
	/**
	 * Static, so only one platform runs at a time; start again only after stop.
	 */
	private static BundleContext context;
	private static Map<String, String> properties;

	/** Starts the platform with the given product id (or null) and application arguments. */
	public static BundleContext start(String product, String... args) throws Exception {
		// A new temporary area on each start, so install, configuration and workspace data from
		// earlier runs do not carry over.
		Path area = Files.createTempDirectory("eclipse");
		properties = new HashMap<String, String>();
		properties.put("osgi.install.area", area.toUri().toString());
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		// eclipse.ignoreApp makes startup return without running an application; osgi.noShutdown
		// keeps the framework running after that.
		properties.put("eclipse.ignoreApp", "true");
		properties.put("osgi.noShutdown", "true");
		properties.put("osgi.framework.useSystemProperties", "false");
		if (product != null)
			properties.put("eclipse.product", product);
		EclipseStarter.setInitialProperties(properties);
		context = EclipseStarter.startup(args, null);
		List<Bundle> bundles = new ArrayList<Bundle>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// The org.eclipse.osgi jar is skipped because it is the framework already running.
			// Only jars whose manifest has Bundle-SymbolicName are installed.
			if (path.endsWith(".jar") && !path.contains("org.eclipse.osgi-") && isBundle(path))
				bundles.add(context.installBundle(new File(path).toURI().toString()));
		}
		// All are resolved together so they can wire to each other; none is started here.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(bundles);
		return context;
	}

	private static boolean isBundle(String path) throws IOException {
		try (JarFile jar = new JarFile(path)) {
			Manifest manifest = jar.getManifest();
			return manifest != null && manifest.getMainAttributes().getValue("Bundle-SymbolicName") != null;
		}
	}

	/** Starts a runtime bundle, such as org.eclipse.core.runtime. */
	public static void startBundle(String symbolicName) throws Exception {
		bundle(symbolicName).start();
	}

	public static Bundle bundle(String symbolicName) {
		// Gives null when no bundle has the name; startBundle then throws NullPointerException.
		for (Bundle bundle : context.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName()))
				return bundle;
		}
		return null;
	}

	/**
	 * Installs the bundle whose META-INF/MANIFEST.MF and other files stand in the folder, with the
	 * compiled classes and resources of the given packages.
	 */
	public static Bundle install(File folder, String... packages) throws Exception {
		File jar = File.createTempFile("bundle", ".jar");
		Manifest manifest;
		try (java.io.InputStream in = new java.io.FileInputStream(new File(folder, "META-INF/MANIFEST.MF"))) {
			manifest = new Manifest(in);
		}
		// The manifest given to JarOutputStream is written as its own entry, which is why META-INF
		// is skipped in the walk below.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			Path root = folder.toPath();
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					String name = root.relativize(file).toString();
					// An empty name is the folder itself. These are prefix matches, so any name
					// starting with src or features is left out too.
					if (name.isEmpty() || name.startsWith("META-INF") || name.startsWith("src")
							|| name.startsWith("features"))
						continue;
					if (Files.isDirectory(file))
						out.putNextEntry(new ZipEntry(name + "/"));
					else
						add(out, name, file);
				}
			}
			for (String pkg : packages) {
				// Relative to the working directory; target/classes is tried first, then
				// target/test-classes. Files.list takes only the package's own files, so each
				// subpackage must be named separately.
				Path dir = new File("target/classes", pkg.replace('.', '/')).toPath();
				if (!Files.isDirectory(dir))
					dir = new File("target/test-classes", pkg.replace('.', '/')).toPath();
				try (Stream<Path> files = Files.list(dir)) {
					for (Path file : (Iterable<Path>) files::iterator) {
						if (Files.isRegularFile(file))
							add(out, pkg.replace('.', '/') + "/" + file.getFileName(), file);
					}
				}
			}
		}
		Bundle bundle = context.installBundle(jar.toURI().toString());
		// Resolved but not started.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(List.of(bundle));
		return bundle;
	}

	private static void add(JarOutputStream out, String name, Path file) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(Files.readAllBytes(file));
		out.closeEntry();
	}

	/** Calls a method of a bundle's class: a static one, or one of a new instance. */
	public static Object call(Bundle bundle, String className, String method, Object... args) throws Exception {
		Class<?> type = bundle.loadClass(className);
		for (Method candidate : type.getMethods()) {
			// Takes the first public method with a matching name and argument count; overloads
			// with the same count are not told apart. An instance method needs a public
			// no-argument constructor and gets a new instance on each call.
			if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
				Object target = Modifier.isStatic(candidate.getModifiers()) ? null
						: type.getConstructor().newInstance();
				return candidate.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(className + "." + method);
	}

	/** The platform's install area. */
	public static File installArea() throws Exception {
		// start stored this as a file URI.
		return new File(new java.net.URI(context.getProperty("osgi.install.area")));
	}

	/** Stops the platform, and clears the system properties that its start set. */
	public static void stop() throws Exception {
		EclipseStarter.shutdown();
		context = null;
		for (String key : properties.keySet())
			System.clearProperty(key);
	}

	private EclipsePlatform() {
	}
}
