// Stand-in replacement of the app's portal server: the files that the data refers to.
package portal;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Everything below a folder "files": a page of data/files.json by its name; "a" + titleid +
 * ".html", the page of that article; any *.png or *.jpg, a small picture of one solid colour
 * chosen by its name (splash pictures are tall); any *.apk, an update package (a zip holding a
 * note, not an installable app). Anything else is 404.
 */
public class FileHandlers implements Part {

	private static final Color[] COLOURS = { new Color(0x005BAC), new Color(0xC11F17), new Color(0x2CADB3),
			new Color(0xE08A1E), new Color(0x3E8E41), new Color(0x7B4FA0), new Color(0x8C6D46) };

	private JsonObject pages;
	private String apkNote;
	private Articles articles;
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	@Override
	public void register(PortalServer s) {
		JsonObject data = PortalServer.data("files.json");
		pages = data.getAsJsonObject("pages");
		apkNote = data.get("apknote").getAsString();
		articles = s.shared(Articles.class);
		s.on("files/", this::file);
	}

	private void file(Call call) throws Exception {
		String name = call.lastSegment();
		String lower = name.toLowerCase();
		if (pages.has(name)) {
			call.html(pages.get(name).getAsString());
		} else if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
			call.bytes("image/png", picture(name));
		} else if (lower.endsWith(".apk")) {
			call.bytes("application/vnd.android.package-archive", apk(name));
		} else if (name.startsWith("a") && lower.endsWith(".html")
				&& articles.get(name.substring(1, name.length() - 5)) != null) {
			JsonObject a = articles.get(name.substring(1, name.length() - 5));
			call.html("<html><head><meta charset='utf-8'><title>" + Json.field(a, "titletext") + "</title></head><body><h3>"
					+ Json.field(a, "titletext") + "</h3>" + Json.field(a, "titlecontent") + "</body></html>");
		} else {
			call.status(404, "no such file: " + name);
		}
	}

	private synchronized byte[] picture(String name) throws Exception {
		byte[] png = pictures.get(name);
		if (png == null) {
			boolean tall = name.startsWith("splash");
			BufferedImage image = new BufferedImage(tall ? 320 : 240, tall ? 480 : 160, BufferedImage.TYPE_INT_RGB);
			int rgb = COLOURS[Math.abs(name.hashCode() % COLOURS.length)].getRGB();
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			png = out.toByteArray();
			pictures.put(name, png);
		}
		return png;
	}

	private byte[] apk(String name) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write((name + ": " + apkNote + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}
}
