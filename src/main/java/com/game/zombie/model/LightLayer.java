/*
 * Draws up to eight lights in one full-screen shader pass centred on the player. AddLight keeps
 * cone lights ahead of plain lights in the list. draw converts each switched-on light to screen
 * pixels, skips those wholly off screen, packs colour, position, radius and power (plus direction
 * for cones) into fixed uniform arrays, and picks a shader by how many of each kind are visible.
 * reset must run again whenever the camera size changes, since both the quad and the
 * world-to-pixel scale in draw depend on it.
 */
package com.game.zombie.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.game.zombie.ZombieGame;
import com.welnetia.shell.manager.ShaderManager;
import com.welnetia.shell.model.Element;
import com.welnetia.shell.model.Shader;
import com.welnetia.shell.view.Camera;

import java.util.Vector;

public class LightLayer extends Element{
    
    /**
     * Sizes the uniform arrays: three floats per light for angles and colours, four for location,
     * radius and power.
     */
    protected static final int maxLightCount = 8;
    
    protected Player player = null;
    protected float width = 0.0f;
    protected float height = 0.0f;
    protected Vector<Light> lights =new Vector<Light>();
    
    protected float[] anglesLights = new float[3 * maxLightCount];
    protected float[] colorLights = new float[3 * maxLightCount];
    protected float[] locationLights = new float[4 * maxLightCount];
    
    protected Shader shaderLight = null; 
    protected Mesh mesh = null;
    protected Matrix4 transformMatrix = new Matrix4();
    
    public LightLayer(Player player){
        this.player = player;
        zIndex = Indexes.light;
        reset();
        // Only two mixes get shaders here: one cone plus one plain light, or one plain light
        // alone. draw looks shaders up by the same conus/spot naming.
        ShaderManager.instance.createShader("conus1spot1", "data/shaders/light.vert", "data/shaders/conus1spot1.frag");
        ShaderManager.instance.createShader("conus0spot1", "data/shaders/light.vert", "data/shaders/conus0spot1.frag");
    }
    
    public void reset(){
        width = ZombieGame.mView.getCamera().getWidth();
        height = ZombieGame.mView.getCamera().getHeight();
        
        // Frees the old mesh before it is replaced.
        if(mesh != null)
            mesh.dispose();
        mesh = createQuadMesh();
    }
    
    private Mesh createQuadMesh(){
    	Mesh mesh = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 3, "a_position"));
    	
    	// The corner order bottom-left, bottom-right, top-left, top-right lets GL_TRIANGLE_STRIP
    	// cover the rectangle with two triangles.
    	float[] vertices = {-width*0.5f, -height*0.5f, 0,   width*0.5f, -height*0.5f, 0,   
    			-width*0.5f, height*0.5f, 0,    width*0.5f, height*0.5f, 0 };

    	mesh.setVertices(vertices);
    	return mesh;
    }
    
    /**
     * The light is ignored when eight are already held or when it is already present. Cones go to
     * the front, so in draw the first lightConusCount entries of colorLights and locationLights
     * line up with anglesLights.
     */
    public void AddLight(Light light){
        if(lights.size() < maxLightCount)
            if(!lights.contains(light)){
                if(light.asConusLight() != null)
                    lights.insertElementAt(light, 0);
                else
                    lights.add(light);
            }
    }
    
    public void RemoveLight(Light light){
    	lights.remove(light);
    }
    
    @Override
    public boolean draw(Camera camera){
        int lightConusCount = 0;
        int lightCount = 0;
        
        for(Light light : lights)
            if(light.on){
            	float x=0, y=0;
            	// A linked light's x and y are an offset that is rotated by the owner's angle and
            	// added to the owner's position. For example, offset (10, 0) on an owner at (50,
            	// 50) facing 90 degrees lands at (50, 60).
            	if(light.link != null){
            		final float len = (float)Math.sqrt(light.x * light.x + light.y * light.y); 
            		float angle = MathUtils.atan2(light.y, light.x) + light.link.angle.value * MathUtils.degreesToRadians;
            		x += light.link.position.x + MathUtils.cos(angle) * len;
            		y += light.link.position.y + MathUtils.sin(angle) * len;
            	}
            	else {
            		x += light.x;
            		y += light.y;
            	}
            		
                float cX = Gdx.graphics.getWidth();
                float cY = Gdx.graphics.getHeight();
                
                // The player maps to the screen centre. With camera width 400, screen width 800,
                // player x 100 and light x 200, this gives 100 * 2 + 400 = 600.
                x = (x - player.position.x) * cX / width + 0.5f * cX;
                y = (y - player.position.y) * cY / height + 0.5f * cY;

                float radius = light.radius * Math.min(cX / width,  cY / height);
                
                // A culled light takes no uniform slot.
                if(x + radius < 0 || y + radius < 0 || x - radius > cX || y - radius > cY)
                    continue;

                ConusLight conusLight = light.asConusLight();
                
                if(conusLight != null){
                    float angle = conusLight.rotateAngle;
                    if(light.link != null)
                    	angle += light.link.angle.value * MathUtils.degreesToRadians;
                    // The direction goes in as a unit vector of rotateAngle plus the owner's
                    // angle, both in radians, followed by the spread diffuseAngle.
                    anglesLights[lightConusCount * 3 + 0] = MathUtils.cos(angle);
                    anglesLights[lightConusCount * 3 + 1] = MathUtils.sin(angle);
                    anglesLights[lightConusCount * 3 + 2] = conusLight.diffuseAngle;
                    lightConusCount++;
                }
                
                colorLights[lightCount * 3 + 0] = light.color.x;
                colorLights[lightCount * 3 + 1] = light.color.y;
                colorLights[lightCount * 3 + 2] = light.color.z;
                
                locationLights[lightCount * 4 + 0] = x; 
                locationLights[lightCount * 4 + 1] = y;
                locationLights[lightCount * 4 + 2] = radius;
                locationLights[lightCount * 4 + 3] = light.power;
                
                lightCount++;
            }
        
        // The name encodes the visible counts: one cone and one plain light give conus1spot1.
        // Nothing is drawn and false is returned when the lookup yields null.
        shaderLight = ShaderManager.instance.getShader("conus" + String.valueOf(lightConusCount) + "spot" + String.valueOf(lightCount - lightConusCount)); 
        if(shaderLight == null)
            return false;
        
        // The sprite's transform and shader are borrowed for this pass and restored after
        // rendering, so later sprite drawing is unaffected.
        camera.sprite.getTransformMatrix().setToTranslation(player.position.x, player.position.y, 0.0f);
        camera.sprite.setShader(shaderLight);

        if(lightConusCount > 0)
        	shaderLight.setUniform3fv("anglesLights",   anglesLights, 0, lightConusCount * 3);
        
        shaderLight.setUniform3fv("colorLights",   colorLights, 0, lightCount * 3);
        shaderLight.setUniform4fv("locationLights",  locationLights, 0, lightCount * 4);
        
        Gdx.gl20.glEnable(GL20.GL_BLEND);
    	mesh.render(shaderLight, GL20.GL_TRIANGLE_STRIP);
        
        camera.sprite.setShader(null);
        camera.sprite.getTransformMatrix().idt();
        
        return true;
    }
}
