// Stands in for the backend's image storage (the /upload/ directory of the real server): files in a temp dir, each with a 200x200/ thumbnail.
package com.ralritro.mobile.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Image files under one temp directory. A relative path is "dir/file"; its thumbnail lives at
 * "dir/200x200/file".
 */
public class Images {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final Path root;

    public Images() {
        try {
            root = Files.createTempDirectory("backend-upload");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a solid-colour JPEG (400x400) and its thumbnail. */
    public void solid(String rel, Color color) {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 400, 400);
        g.dispose();
        write(rel, image);
        write(thumbPath(rel), scale(image));
    }

    /**
     * Stores uploaded bytes as they came. The thumbnail is a 200x200 scale of them, or a copy when
     * ImageIO cannot decode them.
     */
    public void save(String rel, byte[] data) {
        try {
            Path file = root.resolve(rel);
            Files.createDirectories(file.getParent());
            Files.write(file, data);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                write(thumbPath(rel), scale(image));
            } else {
                Path thumb = root.resolve(thumbPath(rel));
                Files.createDirectories(thumb.getParent());
                Files.write(thumb, data);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bytes at a relative path (e.g. "works/3.jpg" or "works/200x200/3.jpg"), or null. */
    public byte[] read(String rel) {
        Path file = root.resolve(rel).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return null;
        }
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            return null;
        }
    }

    public void delete() {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // a temp dir left behind is harmless
        }
    }

    static String thumbPath(String rel) {
        int index = rel.lastIndexOf('/');
        return rel.substring(0, index) + "/200x200/" + rel.substring(index + 1);
    }

    private static BufferedImage scale(BufferedImage image) {
        BufferedImage thumb = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, 200, 200, null);
        g.dispose();
        return thumb;
    }

    private void write(String rel, BufferedImage image) {
        try {
            Path file = root.resolve(rel);
            Files.createDirectories(file.getParent());
            ImageIO.write(image, "jpg", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
